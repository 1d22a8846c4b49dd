/*
 * Comparator that orders BlockType items by ascending level.
 */
package com.example.android.notepad;

import com.example.android.notepad.indent.BlockType;

import java.util.Comparator;

final class ItemComparator implements Comparator {
    ItemComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Subtracting levels gives a negative result when the first is lower, e.g. 1 - 3 = -2.
        return ((BlockType) obj).getLevel() - ((BlockType) obj2).getLevel();
    }
}
