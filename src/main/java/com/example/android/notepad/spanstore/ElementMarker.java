/*
 * Carries an element tag's type until its close produces a BlockType span.
 */
package com.example.android.notepad.spanstore;

public class ElementMarker {
    public String type;

    public ElementMarker(String type) {
        this.type = type;
    }
}
