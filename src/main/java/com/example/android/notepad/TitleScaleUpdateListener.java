/*
 * On each animation frame, fades the history view along with the body container's horizontal scale
 * once that scale is at or below 0.25.
 */
package com.example.android.notepad;

import android.animation.ValueAnimator;

final class TitleScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final QuickNoteFragment fragment;

    TitleScaleUpdateListener(QuickNoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float alpha = 0.0f;
        float scaleX = this.fragment.mBodyContainer.getScaleX();
        if (scaleX - 0.25f <= 0) {
            if (1.0f - animator.getAnimatedFraction() < 0.01f) {
                alpha = 0.0f;
            } else {
                // Alpha is four times the scale, so 0.25 maps to 1 and 0.1 to 0.4; within 0.01 of
                // the animation's end it is forced to 0.
                alpha = scaleX * 4.0f;
            }
            this.fragment.mHistoryView.setAlpha(alpha);
        }
    }
}
