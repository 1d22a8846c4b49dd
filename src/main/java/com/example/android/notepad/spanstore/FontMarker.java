/*
 * Holds a font tag's color and face until its closing tag applies them.
 */
package com.example.android.notepad.spanstore;

class FontMarker {
    public String color;
    public String fontFamily;

    public FontMarker(String color, String fontFamily) {
        this.color = color;
        this.fontFamily = fontFamily;
    }
}
