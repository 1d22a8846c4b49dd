/*
 * Keeps an anchor's href until the closing tag wraps the text in a URLSpan.
 */
package com.example.android.notepad.spanstore;

class LinkMarker {
    public String url;

    public LinkMarker(String url) {
        this.url = url;
    }
}
