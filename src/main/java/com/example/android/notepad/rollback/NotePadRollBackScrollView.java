package com.example.android.notepad.rollback;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Base scroll view of the note editor; it adds nothing to ScrollView's own scrolling and
 * over-scroll handling, so subclasses override the usual ScrollView hooks.
 */
public class NotePadRollBackScrollView extends ScrollView {

    public NotePadRollBackScrollView(Context context) {
        super(context);
    }

    public NotePadRollBackScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Used when inflating from a layout with a style attribute; the one before it is used without
     * one.
     */
    public NotePadRollBackScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
