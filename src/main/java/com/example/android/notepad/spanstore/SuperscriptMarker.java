/*
 * Empty marker for a sup tag's start, closed as a SuperscriptSpan.
 */
package com.example.android.notepad.spanstore;

class SuperscriptMarker {
    SuperscriptMarker() {
    }
}
