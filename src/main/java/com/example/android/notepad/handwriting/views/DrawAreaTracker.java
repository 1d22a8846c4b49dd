/*
 * Counts ink hits in a flat 160000-slot buffer and reports the lowest and highest slots that hold
 * ink. Each recorded position is rounded up to a slot and clamped into range. The find methods
 * then scan the first 1600 * limit slots, or return trackPos when no recalculation is flagged.
 * Both record methods set that flag.
 */
package com.example.android.notepad.handwriting.views;

import com.example.android.notepad.log.AppLog;

import java.util.Arrays;

public final class DrawAreaTracker {

    private int[] hitTestBuffer = new int[400 * 400];

    private boolean needsRecalculation = true;

    private int trackPos = 0;

    public DrawAreaTracker() {
        Arrays.fill(hitTestBuffer, 0);
    }

    final void recordPoint(float rawPos) {
        // Adding just under one before truncating rounds a fractional position up. For example,
        // 2.3 gives slot 3 while 2.0 stays at 2, and results outside the buffer are clamped to 0
        // or the last slot.
        int idx = (int) (rawPos + 0.9999999999);
        if (idx >= hitTestBuffer.length) {
            idx = hitTestBuffer.length - 1;
        }
        if (idx < 0) {
            idx = 0;
        }
        hitTestBuffer[idx]++;
        needsRecalculation = true;
    }

    final void recordPointSafe(float rawPos) {
        int idx = (int) (rawPos + 0.9999999999);
        if (idx >= hitTestBuffer.length) {
            idx = hitTestBuffer.length - 1;
        }
        if (idx < 0) {
            idx = 0;
        }
        hitTestBuffer[idx]++;
        // A count that has wrapped negative is clamped back to 0.
        hitTestBuffer[idx] = hitTestBuffer[idx] >= 0 ? hitTestBuffer[idx] : 0;
        needsRecalculation =true;
    }

    final int findLastInkPos(int limit) {
        if (needsRecalculation) {
            // Scans downward from 1600 * limit - 1, so the first hit is the highest inked slot; 0
            // is returned when nothing is found.
            for (int i = 1600 * limit - 1; i >= 0 && i < hitTestBuffer.length; i--) {
                if (hitTestBuffer[i] > 0) {
                    return i;
                }
            }
            return 0;
        } else {
            return trackPos;
        }
    }

    final int findTopMostPos(int limit) {
        int col = 0;
        if (needsRecalculation) {
            int len = 1600 * limit;
            for (int i = 0; i < len && i < hitTestBuffer.length; i++) {
                if (hitTestBuffer[i] > 0) {
                    col = i;
                    break;
                }
            }
            AppLog.info("DrawAreaMgrWithBaseCoordinate", "calcTopMostPos: " + col);
        } else {
            col = trackPos;
        }
        return col;
    }
}
