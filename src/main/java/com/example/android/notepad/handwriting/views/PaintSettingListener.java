package com.example.android.notepad.handwriting.views;

/**
 * Receives indexes, not widths or colors: stroke 0–4 and color 0–6.
 */
public interface PaintSettingListener {
    /**
     * setPaintStroke
     *
     * @param strokeWidth index of stroke width
     */
    void setPaintStroke(int strokeWidth);

    /**
     * setPaintColor
     *
     * @param color index of color
     */
    void setPaintColor(int color);
}
