/*
 * Contract for a handwriting surface: set drawing state, take bitmaps, clear, check content and
 * toggle the eraser.
 */
package com.example.android.notepad.handwriting.views;

import android.graphics.Bitmap;

public interface HandwritingCanvas {

    void setState(boolean isDrawing, boolean hasDuration);

    Bitmap getBitmapAt(float pos1, float pos2);

    void clearCanvas();

    boolean hasContent();

    void setEraserMode(boolean isEraserMode);
}
