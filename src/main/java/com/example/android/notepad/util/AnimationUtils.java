/*
 * Builds unstarted ObjectAnimators, chosen by an AnimType value, that collapse or fade a note view
 * or clear a window's background dim. The caller must start each animator. A type the method does
 * not handle yields null, so callers need a null check.
 */
package com.example.android.notepad.util;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.Window;
import android.view.animation.Interpolator;

public final class AnimationUtils {
    private static final String ANIMATION_TYPE_PROPERTY_SCALEX = "scaleX";

    private static final String ANIMATION_TYPE_PROPERTY_SCALEY = "scaleY";

    private static final String ANIMATION_TYPE_PROPERTY_ALPHA = "alpha";

    /**
     * Every view animator runs from 1 to 0, so the view ends fully shrunk or fully transparent.
     */
    private static final float ANIMATION_TYPE_FLOAT_FROM = 1.0f;

    private static final float ANIMATION_TYPE_FLOAT_TO = 0.0f;

    private static final long ANIMATION_DURATION = 350L;

    private static final long ANIMATION_DURATION_RATE = 200L;

    private OnAnimationEndListener animationEndListener;

    /**
     * The interpolator is applied only to the two scale types; the alpha types keep
     * ObjectAnimator's default.
     */
    public static ObjectAnimator createViewAnimator(View view, AnimType animType,
                                                    Interpolator interpolator) {
        ObjectAnimator viewAnimator = null;
        switch (animType) {
            case ScaleXNoteBody:
                // getMeasuredWidth is 0 before layout, which would put the pivot on the left edge,
                // so call this after the view has been measured.
                view.setPivotX(view.getMeasuredWidth());  // 设置缩放中心为View的右边缘
                viewAnimator = ObjectAnimator.ofFloat(view, ANIMATION_TYPE_PROPERTY_SCALEX,
                        ANIMATION_TYPE_FLOAT_FROM, ANIMATION_TYPE_FLOAT_TO)
                        .setDuration(ANIMATION_DURATION); // 设置动画的时间
                viewAnimator.setInterpolator(interpolator);    // 设置动画的插值器
                break;
            case ScaleYNoteBody:
                // With the pivot at the top, the body shrinks upward toward its top edge.
                view.setPivotY(0.0f);  // 设置缩放中心为Y轴的起点
                viewAnimator = ObjectAnimator.ofFloat(view, ANIMATION_TYPE_PROPERTY_SCALEY,
                        ANIMATION_TYPE_FLOAT_FROM, ANIMATION_TYPE_FLOAT_TO)
                        .setDuration(ANIMATION_DURATION); // 设置动画的时间
                viewAnimator.setInterpolator(interpolator);    // 设置动画的插值器
                break;
            case AlphaNoteBody:
                viewAnimator = ObjectAnimator.ofFloat(view, ANIMATION_TYPE_PROPERTY_ALPHA,
                        ANIMATION_TYPE_FLOAT_FROM, ANIMATION_TYPE_FLOAT_TO)
                        .setDuration(ANIMATION_DURATION); // 设置动画的时间
                break;
            // Differs from AlphaNoteBody only by the shorter 200 ms duration.
            case AlphaBottom:
                viewAnimator = ObjectAnimator.ofFloat(view, ANIMATION_TYPE_PROPERTY_ALPHA,
                        ANIMATION_TYPE_FLOAT_FROM, ANIMATION_TYPE_FLOAT_TO)
                        .setDuration(ANIMATION_DURATION_RATE); // 设置动画的时间
                break;
            default:
                break;
        }
        return viewAnimator;
    }

    public static ObjectAnimator createWindowAnimator(Window window, AnimType animType) {
        ObjectAnimator windowAnimator = null;
        switch (animType) {
            // ObjectAnimator drives Window.setDimAmount through the "dimAmount" property name.
            case DimAmountWindowToZero:
                // 将窗口的背景变暗程度从0.8渐变到0
                windowAnimator = ObjectAnimator.ofFloat(window, "dimAmount", 0.8f, 0.0f)
                        .setDuration(ANIMATION_DURATION_RATE); // 设置动画的时间
                // The 150 ms delay plus the 200 ms duration ends the dim at 350 ms, together with
                // the note-body animations.
                windowAnimator.setStartDelay(150L);
                break;
            default:
                break;
        }
        return windowAnimator;
    }

    public final void setOnAnimationEndListener(OnAnimationEndListener listener) {
        this.animationEndListener = listener;
    }

    /**
     * The first four values suit createViewAnimator and the last suits createWindowAnimator;
     * passing a value to the other method returns null.
     */
    public enum AnimType {
        ScaleXNoteBody, ScaleYNoteBody, AlphaNoteBody, AlphaBottom, DimAmountWindowToZero
    }
}
