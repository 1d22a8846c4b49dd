/*
 * Holds a heading level from 0 for h1 to 5 for h6, indexing the scale table.
 */
package com.example.android.notepad.spanstore;

class HeadingMarker {
    int level;

    public HeadingMarker(int level) {
        this.level = level;
    }
}
