/*
 * Lays out a row of children and routes finger lifts to the enabled child under the touch, using
 * the same equal-slot hit test as the other row layouts. onMeasure sets its own bottom margin
 * inside a RelativeLayout parent. In portrait or multi-window mode, the width left after the
 * children is shared out as equal gaps. Otherwise it uses fixed 16dp gaps and replaces its
 * measured width with the exact sum. In both cases the second-to-last child is narrowed to a 0.5dp
 * divider, and the last child gets an end margin. setChildMargins handles those last two children.
 */
package com.example.android.notepad.handwriting;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.android.notepad.util.NotesUtils;
import com.example.android.notepad.util.NotepadUtils;

/**
 * Guidance LinearLayout
 */
public class GuideLinearLayout extends LinearLayout {
    public GuideLinearLayout(Context context) {
        super(context);
    }

    public GuideLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getChildCount() != 0) {
            // Same slot arithmetic as the other row layouts: x divided by (width / childCount),
            // floored.
            int index = (int) (Math.floor(
                    (event.getX()) / (getWidth() / (double) getChildCount())));
            View tempChild = getChildAt(index);
            // Mirror the index for right-to-left layouts
            if (tempChild != null && NotesUtils.isRtlLocale(tempChild)) {
                tempChild = getChildAt((getChildCount() - index) - 1);
            }
            // Disabled children receive no click even when the touch lands in their slot.
            if (tempChild != null && tempChild.isEnabled()) {
                tempChild.callOnClick();
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int linearLayoutWidth = getMeasuredWidth();
        int childCount = getChildCount();
        int childView1Width = getChildAt(0).getMeasuredWidth();
        // Reads child 1 unconditionally, so at least two children are needed for this measure to
        // run.
        LinearLayout.LayoutParams layoutParamsSpace =
                (LinearLayout.LayoutParams) getChildAt(1).getLayoutParams();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                || ((Activity) getContext()).isInMultiWindowMode()) {
            layoutParams.bottomMargin = NotepadUtils.dpToPixels(getContext(), 8.0f);
            setLayoutParams(layoutParams);
            // Example: width 1000, 4 children, 100 px wide, with 0.5dp taken as 1 px: (1000 − 300
            // − 1) / 5 = 139 px per gap. Only childCount − 1 full-width children are counted
            // because one child is the thin divider.
            int marginAllStart = ((linearLayoutWidth - ((childCount - 1) * childView1Width)
                    - NotepadUtils.dpToPixels(getContext(), 0.5f)) / (childCount + 1));
            // Middle children all take child 1's LayoutParams object. The second-to-last child
            // goes through setChildMargins and becomes the divider with no end margin. The last
            // child gets the gap as both its start and end margin.
            for (int i = 1; i < childCount; i++) {
                if (i == (childCount - 1)) {
                    setChildMargins(childCount, i, marginAllStart, marginAllStart);
                } else if (i == (childCount - 2)) {
                    setChildMargins(childCount, i, marginAllStart, 0);
                } else {
                    layoutParamsSpace.setMarginStart(marginAllStart);
                    getChildAt(i).setLayoutParams(layoutParamsSpace);
                }
            }
        } else {
            layoutParams.bottomMargin = NotepadUtils.dpToPixels(getContext(), 4.0f);
            setLayoutParams(layoutParams);
            for (int i = 1; i < childCount; i++) {
                if (i == (childCount - 1)) {
                    setChildMargins(childCount, i, NotepadUtils.dpToPixels(getContext(), 16.0f),
                            NotepadUtils.dpToPixels(getContext(), 16.0f));
                } else if (i == (childCount - 2)) {
                    setChildMargins(childCount, i, NotepadUtils.dpToPixels(getContext(), 16.0f), 0);
                } else {
                    layoutParamsSpace.setMarginStart(NotepadUtils.dpToPixels(getContext(), 16.0f));
                    getChildAt(i).setLayoutParams(layoutParamsSpace);
                }
            }
            // Example: 4 children of 100 px at density 2, with 16dp = 32 px and 0.5dp = 1 px: 300
            // + 5 × 32 + 1 = 461 px. This replaces the width from super.onMeasure, so the row
            // wraps its content in landscape.
            int width = ((childCount - 1) * childView1Width)
                    + ((childCount + 1) * NotepadUtils.dpToPixels(getContext(), 16.0f))
                    + NotepadUtils.dpToPixels(getContext(), 0.5f);
            setMeasuredDimension(width, getMeasuredHeight());
        }
        requestLayout();
    }

    /**
     * Uses the target child's own LayoutParams. It is called only for the last two children: the
     * last receives the end margin, and the other has its width forced to 0.5dp.
     */
    private void setChildMargins(int childCount, int i, int marginAllStart, int marginAllEnd) {
        LinearLayout.LayoutParams layoutParamsSpace =
                (LinearLayout.LayoutParams) getChildAt(i).getLayoutParams();
        layoutParamsSpace.setMarginStart(marginAllStart);
        if (i == (childCount - 1)) {
            layoutParamsSpace.setMarginEnd(marginAllEnd);
        } else {
            layoutParamsSpace.width = NotepadUtils.dpToPixels(getContext(), 0.5f);
        }
        getChildAt(i).setLayoutParams(layoutParamsSpace);
    }
}
