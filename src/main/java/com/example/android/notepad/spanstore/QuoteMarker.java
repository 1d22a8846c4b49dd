/*
 * Empty marker for a blockquote's start, closed as a QuoteSpan.
 */
package com.example.android.notepad.spanstore;

class QuoteMarker {
    QuoteMarker() {
    }
}
