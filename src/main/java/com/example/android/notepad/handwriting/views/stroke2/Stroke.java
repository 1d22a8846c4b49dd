/*
 * Holds one drawn stroke: its points, the Paint used to draw it, a line width and colour, and a
 * length starting at zero. One constructor copies the point list and the other shares it.
 */
package com.example.android.notepad.handwriting.views.stroke2;

import android.graphics.Paint;

import com.example.android.notepad.handwriting.views.stroke.StrokePoint;

import java.util.ArrayList;

public final class Stroke {
    public ArrayList<StrokePoint> items = new ArrayList<>();
    public Paint paint;
    public double length = 0.0;
    public int lineWidth;
    public int lineColor;

    /**
     * Copies the elements of _items, so later changes to the caller's list do not reach this
     * stroke; a null list throws.
     */
    public Stroke(ArrayList<StrokePoint> _items, Paint paint, int lineWidth, int lineColor) {
        this.items.addAll(_items);
        this.paint = paint;
        this.lineWidth = lineWidth;
        this.lineColor = lineColor;
    }

    // Uses the given list as is instead of copying it.
    public Stroke(ArrayList<StrokePoint> items, Paint paint, int lineWidth, int lineColor, byte noCopy) {
        this.items = items;
        this.paint = paint;
        this.lineWidth = lineWidth;
        this.lineColor = lineColor;
    }
}
