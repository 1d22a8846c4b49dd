package com.example.android.notepad.handwriting;

import android.graphics.Canvas;
import android.view.View;

/**
 * Canvas Drawer
 */
public abstract class CanvasDrawer {
    /**
     * Draws onto the canvas of the given view
     *
     * @param view   view of draw
     * @param canvas canvas of draw
     */
    public abstract void draw(View view, Canvas canvas);
}
