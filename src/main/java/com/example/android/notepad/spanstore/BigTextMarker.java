/*
 * Empty marker saving where a big tag opened; closed as 1.25x size.
 */
package com.example.android.notepad.spanstore;

class BigTextMarker {
    BigTextMarker() {
    }
}
