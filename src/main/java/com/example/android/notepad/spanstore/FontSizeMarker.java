/*
 * Holds a hw_font tag's raw size string, later parsed as a relative size.
 */
package com.example.android.notepad.spanstore;

/**
 * 正文字体大小的
 */
public class FontSizeMarker {
    public String size;

    public FontSizeMarker(String size) {
        this.size = size;
    }
}
