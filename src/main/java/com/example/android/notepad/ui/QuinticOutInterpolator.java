/*
 * Eases out along 1 + (x - 1)^5, so 0 maps to 0, 1 maps to 1, and 0.5 maps to 0.96875.
 */
package com.example.android.notepad.ui;

import android.view.animation.Interpolator;

final class QuinticOutInterpolator implements Interpolator {
    private QuinticOutInterpolator() {
    }

    QuinticOutInterpolator(byte unused) {
        this();
    }

    @Override
    public final float getInterpolation(float input) {
        float f1 = input - 1.0F;
        return 1.0F + f1 * (f1 * (f1 * (f1 * f1)));
    }
}
