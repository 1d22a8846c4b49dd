/*
 * Pairs an int count with a list so both travel as one value.
 */
package com.example.android.notepad;

import java.util.List;

final class HolderWrapper {
    int count;
    List items;

    public HolderWrapper(int i, List list) {
        count = i;
        items = list;
    }
}
