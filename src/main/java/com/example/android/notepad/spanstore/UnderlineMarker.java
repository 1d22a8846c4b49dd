/*
 * Empty marker for a u tag's start, closed as an UnderlineSpan.
 */
package com.example.android.notepad.spanstore;

class UnderlineMarker {
    UnderlineMarker() {
    }
}
