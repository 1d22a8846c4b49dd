/*
 * Fills the gap between successive touch points with one point per whole pixel and passes each
 * filled point to the presenter's erasePoint along with the frame. onDown must run first to seed
 * the last point. Each later call walks from that point to the new one and then makes the new
 * point the last. Stroke and erase calls share the same interpolation path and the same listener
 * call.
 */
package com.example.android.notepad.handwriting;

import com.example.android.notepad.handwriting.presenter.GraffitiPresenter;
import com.example.android.notepad.handwriting.views.stroke.StrokePoint;

import java.util.LinkedList;
import java.util.List;

public final class PointInterpolator {
    private StrokePoint lastPoint = null;

    private GraffitiPresenter listener = null;

    public PointInterpolator(GraffitiPresenter listener) {
        this.listener = listener;
    }

    public final void onDown(StrokePoint point) {
        this.lastPoint = point;
    }


    public final void interpolateForStroke(StrokePoint point, int frame) {
        interpolate(point, frame);
    }


    public final void interpolateForErase(StrokePoint point, int frame) {
        interpolate(point, frame);
    }

    private void interpolate(StrokePoint point, int frame) {
        // Before onDown has seeded a last point, or for a null point, nothing is emitted and the
        // last point is left unchanged.
        if (point == null || this.lastPoint == null) {
            return;
        }

        double k;
        double b;
        LinkedList<StrokePoint> pl = new LinkedList<StrokePoint>();
        // when Math.abs equals 0, y = k * x + b will be Infinity by divide zero
        if (Math.abs(this.lastPoint.x - point.x) > 0.0000001f) {
            k = (point.y - this.lastPoint.y) / (point.x - this.lastPoint.x);
            b = -(point.y - this.lastPoint.y) * this.lastPoint.x
                    / (point.x - this.lastPoint.x) + this.lastPoint.y;

            // Non-vertical segments step along whole x values on the line y = k * x + b. For
            // example, last (0,0) and point (3,6) give k=2 and b=0, so the emitted points are
            // (0,0), (1,2) and (2,4).
            int start = (int) this.lastPoint.x;
            int end = (int) point.x;
            if (start > end) {
                int tmpPos = start;
                start = end;
                end = tmpPos;
            }

            // The end value is excluded. Segments whose endpoints truncate to the same x emit
            // nothing, but still advance the last point.
            for (int i = start; i < end; i++) {
                float y = (float) (i * k + b);
                StrokePoint tmp = new StrokePoint(i, y);
                pl.add(tmp);
            }
        } else {
            // Near-vertical segments step along whole y values at the last point's x. Swapping
            // start and end keeps the steps ascending whatever the drag direction.
            int start = (int) this.lastPoint.y;
            int end = (int) point.y;
            if (start > end) {
                int tmpPos = start;
                start = end;
                end = tmpPos;
            }

            for (int i = start; i < end; i++) {
                StrokePoint tmp = new StrokePoint(this.lastPoint.x, i);
                pl.add(tmp);
            }
        }
        notifyListener(pl, frame);
        this.lastPoint = point;
    }

    // notify listener
    private void notifyListener(List<StrokePoint> pl, int frame) {
        if (listener != null) {
            for (int i = 0, size = pl.size(); i < size; i++) {
                StrokePoint tmp = pl.get(i);
                listener.erasePoint(tmp, frame);
            }
        }
    }
}
