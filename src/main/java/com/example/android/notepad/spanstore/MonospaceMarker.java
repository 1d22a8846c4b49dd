/*
 * Empty marker for a tt tag's start, closed as a monospace typeface span.
 */
package com.example.android.notepad.spanstore;

class MonospaceMarker {
    MonospaceMarker() {
    }
}
