/*
 * ListView that never scrolls from a drag and measures to its full content height. Move events are
 * swallowed, and the height spec is replaced by a very large AT_MOST bound.
 */
package com.example.android.notepad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class TagSelectListView extends ListView {

    public TagSelectListView(Context context) {
        super(context);
    }

    public TagSelectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagSelectListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Consuming every move event stops drag scrolling, while taps still reach the list.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Shifting right by 2 keeps the size within the 30-bit size field of MeasureSpec.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
