package com.example.android.notepad.spanstore;

import android.graphics.drawable.Drawable;

/**
 * Provides an icon drawable.
 */
public interface IconProvider {

    /**
     * get drawable
     *
     * @return Drawable
     */
    Drawable getIcon();

}
