/*
 * Empty marker for a small tag's start, closed as 0.8x relative size.
 */
package com.example.android.notepad.spanstore;

class SmallTextMarker {
    SmallTextMarker() {
    }
}
