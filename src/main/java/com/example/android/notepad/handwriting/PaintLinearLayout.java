/*
 * Lays out a row of equally wide children and forwards each finger lift to the child in the
 * touched slot, mirrored for right-to-left locales. onMeasure gives the first child zero margins
 * and every other child the same start margin with no end margin, using each child's own
 * LayoutParams. In landscape outside multi-window mode, that gap comes from the parent's width and
 * fixed constants. Otherwise it spreads this layout's leftover width evenly across the gaps.
 */
package com.example.android.notepad.handwriting;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.example.android.notepad.util.NotesUtils;
import com.example.android.notepad.util.NotepadUtils;

/**
 * 分裂LinearLayout组件
 */
public class PaintLinearLayout extends LinearLayout {
    public PaintLinearLayout(Context context) {
        super(context);
    }

    public PaintLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaintLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getChildCount() != 0) {
            int index = (int) (Math.floor(
                    (event.getX()) / (getWidth() / (double) getChildCount())));
            View tempChild = getChildAt(index);
            // Mirror the index for right-to-left layouts
            if (tempChild != null && NotesUtils.isRtlLocale(tempChild)) {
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
        int childView1Width = getChildAt(0).getMeasuredWidth();
        // The parent must be a LinearLayout, and its measured width at this point is the one from
        // its own measure pass.
        LinearLayout parent = (LinearLayout) getParent();
        int parentWidth = parent.getMeasuredWidth();
        if ((getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
                && !((Activity) getContext()).isInMultiWindowMode()) {
            // The 12 and the 10 are fixed constants that do not depend on childCount. Example:
            // parent 2000 px, child 100 px, density 2 (96dp = 192 px): (2000 − 1200 − 192) / 10 =
            // 60 px per gap.
            int HORIZONTALChildWidthMeasure = (parentWidth
                    - childView1Width * 12
                    - NotepadUtils.dpToPixels(getContext(), 96.0f))
                    / 10;
            for (int i = 0; i < childCount; i++) {
                LinearLayout.LayoutParams layoutParamsSpace =
                        (LinearLayout.LayoutParams) getChildAt(i).getLayoutParams();
                if (i == 0) {
                    layoutParamsSpace.setMarginStart(0);
                    layoutParamsSpace.setMarginEnd(0);
                    getChildAt(i).setLayoutParams(layoutParamsSpace);
                } else {
                    layoutParamsSpace.setMarginStart(HORIZONTALChildWidthMeasure);
                    layoutParamsSpace.setMarginEnd(0);
                    getChildAt(i).setLayoutParams(layoutParamsSpace);
                }
            }
        } else {
            // Example: width 1000 with 5 children of 100 px gives (1000 − 500) / 4 = 125 px. A
            // single child makes the divisor zero and throws ArithmeticException.
            int childSpaceWidth = (linearLayoutWidth - (childCount * childView1Width))
                    / (childCount - 1);
            for (int i = 0; i < childCount; i++) {
                LinearLayout.LayoutParams layoutParamsSpace =
                        (LinearLayout.LayoutParams) getChildAt(i).getLayoutParams();
                if (i == 0) {
                    layoutParamsSpace.setMarginStart(0);
                    layoutParamsSpace.setMarginEnd(0);
                    getChildAt(i).setLayoutParams(layoutParamsSpace);
                } else {
                    layoutParamsSpace.setMarginStart(childSpaceWidth);
                    layoutParamsSpace.setMarginEnd(0);
                    getChildAt(i).setLayoutParams(layoutParamsSpace);
                }
            }
        }
        // Asks for a new layout so the margins written during this measure are used.
        requestLayout();
    }
}
