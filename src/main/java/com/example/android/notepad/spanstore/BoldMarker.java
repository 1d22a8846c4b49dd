/*
 * Empty marker saving where a strong or b tag opened; closed as bold.
 */
package com.example.android.notepad.spanstore;

class BoldMarker {
    BoldMarker() {
    }
}
