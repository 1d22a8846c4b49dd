/*
 * Turns the tracker's last and topmost ink slots into scaled values by passing each through the
 * converter and truncating to int. Both getters return 0 when no tracker was supplied.
 */
package com.example.android.notepad.handwriting.views;

import com.example.android.notepad.handwriting.pressure.ScaleConverter;

public final class DrawRegionCalc {
    private DrawAreaTracker tracker = null;

    private ScaleConverter pressureMapper = new ScaleConverter();

    public DrawRegionCalc(DrawAreaTracker drawAreaTracker, ScaleConverter scaleConverter) {
        this.tracker = drawAreaTracker;
        this.pressureMapper = scaleConverter;
    }

    final int getLastPos(int limit) {
        float lastTrace = 0.0f;
        if (tracker != null) {
            int lastPos = tracker.findLastInkPos(limit);
            // The slot index is scaled as a float, and the cast on return truncates it toward
            // zero.
            lastTrace = pressureMapper.scaleValue(lastPos);
        }
        return (int) lastTrace;
    }

    final int getTopMostPos(int limit) {
        float topGap = 0.0f;
        if (tracker != null) {
            int topPos = tracker.findTopMostPos(limit);
            topGap = pressureMapper.scaleValue(topPos);
        }
        return (int) topGap;
    }
}
