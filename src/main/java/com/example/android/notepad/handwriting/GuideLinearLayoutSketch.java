/*
 * Lays out a row of children and routes finger lifts to the child under the touch, using equal
 * slots by x coordinate and mirroring for right-to-left locales. onMeasure zeroes its own bottom
 * margin inside a RelativeLayout parent. Only orientation chooses the spacing; multi-window mode
 * is not consulted. Landscape uses fixed 16dp start margins and sets the measured width to fit
 * them. Other orientations share the width left after the children evenly between them. Child 1's
 * LayoutParams object is reused for every child after the first.
 */
package com.example.android.notepad.handwriting;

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
 * Sketch guidance LinearLayout
 */
public class GuideLinearLayoutSketch extends LinearLayout {
    public GuideLinearLayoutSketch(Context context) {
        super(context);
    }

    public GuideLinearLayoutSketch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideLinearLayoutSketch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getChildCount() != 0) {
            // With width 400 and 4 children each slot is 100 px; x = 399 gives floor(3.99) = 3,
            // the last child.
            int index = (int) (Math.floor(
                    (event.getX()) / (getWidth() / (double) getChildCount())));
            View tempChild = getChildAt(index);
            if (tempChild != null && NotesUtils.isRtlLocale(tempChild)) {
                // Mirrors the slot so that, in right-to-left layouts, index 0 selects the last
                // child.
                tempChild = getChildAt((getChildCount() - index) - 1);
            }
            if (tempChild != null) {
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
        // An empty row skips all margin work. A non-empty row still reads child 1 below, so it
        // needs at least two children.
        if (childCount != 0) {
            int childView1Width = getChildAt(0).getMeasuredWidth();
            LinearLayout.LayoutParams layoutParamsSpace0 =
                    (LinearLayout.LayoutParams) getChildAt(0).getLayoutParams();
            LinearLayout.LayoutParams layoutParamsSpace =
                    (LinearLayout.LayoutParams) getChildAt(1).getLayoutParams();
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) getLayoutParams();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.bottomMargin = NotepadUtils.dpToPixels(getContext(), 0);
                setLayoutParams(layoutParams);
                for (int i = 1; i < childCount; i++) {
                    if (i == (childCount - 1)) {
                        // The last child's end margin copies child 0's start margin, so both outer
                        // edges match.
                        layoutParamsSpace.setMarginEnd(layoutParamsSpace0.getMarginStart());
                        getChildAt(i).setLayoutParams(layoutParamsSpace);
                    } else {
                        layoutParamsSpace.setMarginStart(NotepadUtils.dpToPixels(getContext(), 16.0f));
                        getChildAt(i).setLayoutParams(layoutParamsSpace);
                    }
                }
                // Example: 3 children of 100 px at density 2 (16dp = 32 px): 300 + 4 × 32 = 428
                // px, replacing the width from super.onMeasure.
                setMeasuredDimension(childView1Width * childCount
                        + (childCount + 1) * NotepadUtils.dpToPixels(getContext(), 16.0f),
                        getMeasuredHeight());
            } else {
                layoutParams.bottomMargin = NotepadUtils.dpToPixels(getContext(), 0);
                setLayoutParams(layoutParams);
                int dividerWidth = ((linearLayoutWidth - (childView1Width * childCount)
                        - (getPaddingStart() * 2)) / (childCount - 1));
                layoutParamsSpace.setMarginStart(dividerWidth);
                for (int i = 1; i < childCount; i++) {
                    if (i == (childCount - 1)) {
                        layoutParamsSpace.setMarginEnd(layoutParamsSpace0.getMarginStart());
                    }
                    // Every child from index 1 on shares child 1's LayoutParams object, so the end
                    // margin set for the last child is held by that shared object.
                    getChildAt(i).setLayoutParams(layoutParamsSpace);
                }
            }
            requestLayout();
        }
    }
}
