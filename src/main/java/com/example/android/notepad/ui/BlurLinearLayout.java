/*
 * A LinearLayout whose background is painted by the blur engine when that engine reports blur for
 * this view; otherwise it draws normally over a fixed status bar color. While its window is
 * visible, the view registers itself as a light gray blur target, reapplying the stored enable
 * flag, and it unregisters when the window is not visible.
 */
package com.example.android.notepad.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.example.android.notepad.R;

import huawei.android.widget.effect.engine.HwBlurEngine;

/**
 * adds blur attribute on the base of LinearLayout
 *
 */
public class BlurLinearLayout extends LinearLayout {
    private HwBlurEngine mHwBlurEngine;

    private boolean mIsBlurEnabled = true;

    public BlurLinearLayout(Context context) {
        this(context, null);
    }

    public BlurLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHwBlurEngine = HwBlurEngine.getInstance();
        setBackgroundColor(context.getColor(R.color.note_status_bar_bg));
    }

    @Override
    public void draw(Canvas canvas) {
        // When blurring, the engine paints the background and only the children are drawn, through
        // dispatchDraw, so the view's own background color does not cover the blur.
        if (mHwBlurEngine.isShowHwBlur(this)) {
            mHwBlurEngine.draw(canvas, this);
            super.dispatchDraw(canvas);
        } else {
            super.draw(canvas);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            mHwBlurEngine.addBlurTargetView(this, HwBlurEngine.BlurType.LightBlurWithGray);
            mHwBlurEngine.setTargetViewBlurEnable(this, mIsBlurEnabled);
        } else {
            mHwBlurEngine.removeBlurTargetView(this);
        }
    }

    /**
     * Enables or disables the blur effect of this view.
     *
     * @param isTopLevel true to enable the blur, otherwise false
     */
    public void setBlurEnable(boolean isTopLevel) {
        // The flag is stored so that it is reapplied each time the window becomes visible again.
        mIsBlurEnabled = isTopLevel;
        mHwBlurEngine.setTargetViewBlurEnable(this, mIsBlurEnabled);
    }
}
