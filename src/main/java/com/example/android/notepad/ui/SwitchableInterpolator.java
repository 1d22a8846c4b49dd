/*
 * Hands each interpolation to one of two curves chosen by a flag: the support library's
 * FastOutSlowInInterpolator when the flag is set, and the quintic ease-out by default.
 * SwitchableScroller flips this flag, so a scroller built on this object changes curve without
 * being rebuilt.
 */
package com.example.android.notepad.ui;

import android.view.animation.Interpolator;

public final class SwitchableInterpolator implements Interpolator {
    private android.support.v4.view.animation.FastOutSlowInInterpolator customInterpolator;
    private QuinticOutInterpolator quinticInterpolator;
    private boolean useCustomInterpolator;

    public SwitchableInterpolator() {
        this.useCustomInterpolator = false;
        this.customInterpolator = new android.support.v4.view.animation.FastOutSlowInInterpolator();
        this.quinticInterpolator = new QuinticOutInterpolator((byte) 0);
        this.useCustomInterpolator = false;
    }

    @Override
    public final float getInterpolation(float input) {
        float f1 = this.useCustomInterpolator ? this.customInterpolator.getInterpolation(input) : this.quinticInterpolator
                .getInterpolation(input);
        return f1;
    }

    public final void setUseCustomInterpolator(boolean useCustomInterpolator) {
        this.useCustomInterpolator = useCustomInterpolator;
    }
}
