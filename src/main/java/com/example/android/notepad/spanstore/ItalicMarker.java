/*
 * Empty marker for where an em, cite, dfn or i tag opened; closed as italic.
 */
package com.example.android.notepad.spanstore;

class ItalicMarker {
    ItalicMarker() {
    }
}
