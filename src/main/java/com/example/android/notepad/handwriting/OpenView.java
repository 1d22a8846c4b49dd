/*
 * Adjusts this view's bottom margin inside its RelativeLayout parent each time it is measured. The
 * margin is 54dp when in portrait or multi-window mode, and 4dp in full-screen landscape. The
 * default measurement decides the view's own size, and the context must be an Activity.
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
 * OpenView
 */
public class OpenView extends View {
    public OpenView(Context context) {
        super(context);
    }

    public OpenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        // Multi-window mode takes the portrait margin whatever the orientation.
        if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                || ((Activity) getContext()).isInMultiWindowMode()) {
            layoutParams.bottomMargin = NotepadUtils.dpToPixels(getContext(), 54.0f);
        } else {
            layoutParams.bottomMargin = NotepadUtils.dpToPixels(getContext(), 4.0f);
        }
        // Setting the params again makes the parent apply the margin in its next layout.
        setLayoutParams(layoutParams);
    }
}
