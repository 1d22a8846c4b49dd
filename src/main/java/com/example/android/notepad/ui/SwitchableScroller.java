/*
 * A Scroller whose curve and duration switch together. In custom mode it sets the shared
 * SwitchableInterpolator to fast-out-slow-in and replaces the caller's duration with 833 ms.
 * Otherwise the quintic curve and the caller's duration apply. The interpolator passed in is
 * shared, and its flag is overwritten at construction and on each mode change.
 */
package com.example.android.notepad.ui;

import android.content.Context;
import android.widget.Scroller;

public final class SwitchableScroller extends Scroller {
    private int scrollDuration;
    private SwitchableInterpolator interpolator;
    private boolean useCustomInterpolator;

    public SwitchableScroller(Context context, boolean useCustomInterpolator,
            SwitchableInterpolator interpolator) {
        super(context, interpolator);
        this.scrollDuration = 833;
        this.useCustomInterpolator = false;
        this.useCustomInterpolator = useCustomInterpolator;
        this.interpolator = interpolator;
        this.interpolator.setUseCustomInterpolator(this.useCustomInterpolator);
    }

    public final void setUseCustomInterpolator(boolean useCustomInterpolator) {
        // Only a real change is pushed to the interpolator, which keeps the scroller's flag and
        // the interpolator's flag equal.
        if (this.useCustomInterpolator != useCustomInterpolator) {
            this.useCustomInterpolator = useCustomInterpolator;
            this.interpolator
                    .setUseCustomInterpolator(this.useCustomInterpolator);
        }
    }

    @Override
    public final void startScroll(int startX, int startY, int dX, int dY,
            int duration) {
        int i = this.useCustomInterpolator ? this.scrollDuration : duration;
        super.startScroll(startX, startY, dX, dY, i);
    }

    @Override
    public final void startScroll(int startX, int startY, int dX, int dY) {
        // The four-argument form uses 833 ms in both modes.
        int i = this.scrollDuration;
        super.startScroll(startX, startY, dX, dY, i);
    }
}
