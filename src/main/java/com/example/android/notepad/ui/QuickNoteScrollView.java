package com.example.android.notepad.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class QuickNoteScrollView extends ScrollView {
    /**
     * When set, the next scroll delta for bringing a child rect on screen
     * is zero; the flag is cleared after one use.
     */
    private boolean scrollToZero = false;

    public QuickNoteScrollView(Context context) {
        super(context);
    }

    public QuickNoteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickNoteScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The flag applies to a single scroll; it is not reset by later calls.
     */
    public void setScrollToZero(boolean iScrollToZero) {
        scrollToZero = iScrollToZero;
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        int delta = super.computeScrollDeltaToGetChildRectOnScreen(rect);
        if (scrollToZero) {
            // Cleared before returning so later focus or rect requests scroll normally again.
            scrollToZero = false;
            delta = 0;
        }
        return delta;
    }
}
