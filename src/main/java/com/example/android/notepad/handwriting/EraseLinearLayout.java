/*
 * Lays out a row of equally wide children across its measured width and sends each finger lift to
 * the child under the touch. onTouchEvent splits the width into one equal slot per child and picks
 * the slot from the x coordinate. It mirrors that slot for right-to-left locales, then calls the
 * child's click handler. onMeasure sets this layout's own bottom margin inside its RelativeLayout
 * parent, based on orientation and multi-window mode. It then gives every child after the first a
 * computed start margin so the gaps between children are equal.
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
 * Erase LinearLayout
 */
public class EraseLinearLayout extends LinearLayout {
    public EraseLinearLayout(Context context) {
        super(context);
    }

    public EraseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EraseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getChildCount() != 0) {
            // Slot index: with width 300 and 3 children, each slot is 100 px, so x = 250 gives
            // floor(2.5) = 2. An x beyond either edge gives an index outside the child range,
            // where getChildAt returns null and no click happens.
            int index = (int) (Math.floor((event.getX()) / (getWidth() / (double) getChildCount())));
            View tempChild = getChildAt(index);
            // Mirror the index for right-to-left layouts
            if (tempChild != null && NotesUtils.isRtlLocale(tempChild)) {
                // In right-to-left layouts the leftmost slot belongs to the last child: with 3
                // children, index 0 maps to child 2.
                tempChild = getChildAt((getChildCount() - index) - 1);
            }
            if (tempChild != null) {
                tempChild.callOnClick();
            }
        }
        // Returns true for every action, including ACTION_DOWN, so the rest of the gesture keeps
        // coming here and ACTION_UP is received.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent must be a RelativeLayout and the context an Activity for these casts to
        // succeed.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                || ((Activity) getContext()).isInMultiWindowMode()) {
            layoutParams.bottomMargin = NotepadUtils.dpToPixels(getContext(), 8.0f);
            setLayoutParams(layoutParams);
        } else {
            layoutParams.bottomMargin = NotepadUtils.dpToPixels(getContext(), 4.0f);
            setLayoutParams(layoutParams);
        }
        int linearLayoutWidth = getMeasuredWidth();
        int childCount = getChildCount();
        int childView1Width = getChildAt(0).getMeasuredWidth();
        LinearLayout.LayoutParams layoutParamsSpace0 = (LinearLayout.LayoutParams)
                getChildAt(0).getLayoutParams();
        if (1 < childCount) {
            // Padding start is counted twice, once for each end. Example: width 1000, 4 children
            // of 100 px, padding 20 gives (1000 − 400 − 40) / 3 = 186 px before each child after
            // the first.
            int marginStart = ((linearLayoutWidth - (childView1Width * childCount)
                    - (getPaddingStart() * 2)) / (childCount - 1));
            LinearLayout.LayoutParams layoutParamsSpace =
                    (LinearLayout.LayoutParams) getChildAt(1).getLayoutParams();
            layoutParamsSpace.setMarginStart(marginStart);
            // Child 1's LayoutParams object is the one set on every child from index 1 on, so they
            // all carry the same start margin. The end margin copied from child 0's start margin
            // on the last pass lands on that same shared object.
            for (int i = 1; i < childCount; i++) {
                if (i == (childCount - 1)) {
                    layoutParamsSpace.setMarginEnd(layoutParamsSpace0.getMarginStart());
                }
                getChildAt(i).setLayoutParams(layoutParamsSpace);
            }
        }
        // Requests another layout pass so the margins changed during this measure take effect.
        requestLayout();
    }
}
