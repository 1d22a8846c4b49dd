/*
 * Orders note elements ascending by elementId, which NoteParser sets to each block's start offset
 * when parsing HTML.
 */
package com.example.android.notepad.note;

import java.util.Comparator;

final class ElementOrderComparator implements Comparator {
    @Override
    public final int compare(Object obj1, Object obj2) {
        NoteElement element1 = (NoteElement) obj1;
        NoteElement element2 = (NoteElement) obj2;
        return element1.elementId - element2.elementId;
    }
}
