/*
 * A LinearLayout used as a widget root view that puts the notepad widget background on itself once
 * inflated and clears its parent's padding when attached to a window.
 */
package com.example.android.notepad.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.example.android.notepad.R;

public class NotesWidgetLinearLayout extends LinearLayout {
    public NotesWidgetLinearLayout(Context context) {
        super(context);
    }

    public NotesWidgetLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotesWidgetLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The parent is cast to View without a check, so it must be a View by the time this runs.
        // All four of its padding values are set to zero.
        View parent = (View) getParent();
        parent.setPadding(0, 0, 0, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setBackgroundResource(R.drawable.notepad_widget_bg);
    }
}
