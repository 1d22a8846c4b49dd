/*
 * Places this view vertically inside a RelativeLayout parent by resetting its bottom margin on
 * every measure pass. The margin is 58dp in portrait or multi-window mode and 8dp otherwise. The
 * view's size comes from the default measurement. The context must be an Activity and the parent a
 * RelativeLayout for the casts to work.
 */
package com.example.android.notepad.handwriting;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.android.notepad.util.NotepadUtils;

/**
 * Open animation View
 */
public class OpenAnimationView extends View {
    public OpenAnimationView(Context context) {
        super(context);
    }

    public OpenAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        // Multi-window mode is treated like portrait even when the device is in landscape.
        if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                || ((Activity) getContext()).isInMultiWindowMode()) {
            int openAnimationViewMarginPortraitBig =
                    NotepadUtils.dpToPixels(getContext(), 58.0f);
            layoutParams.bottomMargin = openAnimationViewMarginPortraitBig;
        } else {
            int openAnimationViewMarginLandBig =
                    NotepadUtils.dpToPixels(getContext(), 8.0f);
            layoutParams.bottomMargin = openAnimationViewMarginLandBig;
        }
        // Setting the params again, rather than only changing the field, tells the parent to apply
        // the new margin in its layout.
        setLayoutParams(layoutParams);
    }
}
