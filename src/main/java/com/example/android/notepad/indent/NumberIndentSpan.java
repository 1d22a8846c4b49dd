/*
 * Numbered indent span whose color is held in one static field shared by every instance. Each
 * construction calls load, which rereads the color from the app resources. A value given to
 * setColor therefore lasts only until the next instance is created or load is called again.
 * Indentation width and level behaviour come from IndentSpan.
 */
package com.example.android.notepad.indent;

import android.content.Context;

import com.example.android.notepad.R;
import com.example.android.notepad.spanstore.AppContext;

/**
 * Number indent class
 */
public class NumberIndentSpan extends IndentSpan {
    /**
     * Shared by all instances; this starting value holds only until load or setColor replaces it.
     */
    static int color = -16777216;

    /**
     * Sets the color
     *
     * @param color color
     */
    public static void setColor(int color) {
        NumberIndentSpan.color = color;
    }

    public NumberIndentSpan() {
        load();
    }

    /**
     * Reload color value
     */
    public static void load() {
        Context context = AppContext.getContext();
        // With no application context available, a fixed fallback color is stored instead of the
        // resource value.
        if (context == null) {
            color = -256;
        } else {
            color = context.getResources().getColor(R.color.rich_number_color);
        }
    }
}
