/*
 * Smooths a stroke with quadratic Bezier segments that run between midpoints of input points and
 * use the raw point as control, while width is blended linearly. Call setPoints for the first
 * pair, addNode for each later point and end for the tail, sampling each segment with interpolate.
 */
package com.example.android.notepad.handwriting.views.stroke;

public final class CurveBuilder {
    private StrokePoint control = new StrokePoint();

    private StrokePoint mid = new StrokePoint();

    private StrokePoint last = new StrokePoint();

    private StrokePoint prev = new StrokePoint();

    public final void setPoints(float x1, float y1, float w1, float x2, float y2, float w2) {
        prev.setValues(x1, y1, w1);

        float midX = (x1 + x2) / 2.0f;
        float midY = (y1 + y2) / 2.0f;
        float midZ = (w1 + w2) / 2.0f;
        mid.setValues(midX, midY, midZ);
        control.setValues(
                (midX + x1) / 2.0f,
                (midY + y1) / 2.0f,
                (midZ + w1) / 2.0f
        );
        last.setValues(x2, y2, w2);
    }

    /**
     * Slides the window forward: the old midpoint becomes the start, the previous raw point
     * becomes the control, and the new midpoint becomes the end.
     */
    public final void addNode(StrokePoint point) {
        float x = point.x;
        float y = point.y;
        float z = point.width;
        prev.set(mid);
        control.set(last);
        mid.setValues((last.x + x) / 2, (last.y + y) / 2, (last.width + z) / 2);
        last.setValues(x, y, z);
    }

    /**
     * The final segment runs from the last midpoint to the last raw point, with its control
     * halfway between them.
     */
    public final void end() {
        prev.set(mid);
        float x = (last.x + prev.x) / 2;
        float y = (last.y + prev.y) / 2;
        float z = (last.width + prev.width) / 2;
        control.setValues(x, y, z);
        mid.set(last);
    }

    public final StrokePoint interpolate(double t) {
        float px = (float) bezier(prev.x, control.x, mid.x, t);
        float py = (float) bezier(prev.y, control.y, mid.y, t);
        double startWidth = prev.width;
        float pz = (float) (startWidth + ((mid.width - startWidth) * t));
        StrokePoint point = new StrokePoint();
        point.setValues(px, py, pz);
        return point;
    }

    /**
     * Expanded form of (1-t)²s + 2t(1-t)c + t²e. For example, s=0, c=10 and e=0 at t=0.5 give -5 +
     * 10 = 5.
     */
    private static double bezier(double start, double ctrl, double end, double t) {
        return ((end - 2*ctrl + start)*t*t + (ctrl - start)*2*t + start);
    }
}
