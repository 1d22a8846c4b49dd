/*
 * Public class holding no state, with only an empty constructor.
 */
package com.example.android.notepad.spanstore;

public class SpanTagHolder {

    public SpanTagHolder() {
    }
}
