/*
 * Draws one circle from a list on demand. The circle is drawn on every call, while each of its
 * paths is drawn once and then dropped. Nothing is drawn while enabled is false or when the index
 * lies outside the list.
 */
package com.example.android.notepad.util;

import android.graphics.Canvas;

import java.util.ArrayList;

/**
 * ShapeList drawer
 */
public final class ShapeListDrawer {
    ArrayList<com.example.android.notepad.util.CircleShape> shapes;
    boolean enabled; // 是否绘制

    /**
     * Draw CircleShape
     *
     * @param canvas draw canvas
     * @param index  shape index to draw.
     */
    public final void drawShape(Canvas canvas, int index) {
        if (!this.enabled) {
            return;
        }
        if (index >= 0 && index < this.shapes.size()) {
            CircleShape shape = this.shapes.get(index);
            canvas.drawCircle((float) shape.centerX, (float) shape.centerY, (float) shape.radius, shape.paint);
            if (shape.firstPath != null) {
                canvas.drawPath(shape.firstPath, shape.paint);
                // Clearing each path after drawing means later calls for this shape draw only the
                // circle, until new paths are assigned.
                shape.firstPath = null;
            }
            if (shape.secondPath != null) {
                canvas.drawPath(shape.secondPath, shape.paint);
                shape.secondPath = null;
            }
            if (shape.thirdPath != null) {
                canvas.drawPath(shape.thirdPath, shape.paint);
                shape.thirdPath = null;
            }
        }
    }
}
