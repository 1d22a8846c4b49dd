/*
 * A mutable input sample: position, pressure and the tool type, all held in public fields.
 */
package com.example.android.notepad.handwriting.views.stroke2;

public final class StrokePoint {
    public float x;
    public float y;
    public float pressure;
    public int toolType;

    public StrokePoint(float x, float y, float pressure, int toolType) {
        this.x = x;
        this.y = y;
        this.pressure = pressure;
        this.toolType = toolType;
    }
}
