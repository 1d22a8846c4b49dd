package com.example.android.notepad;

import android.view.MotionEvent;
import android.view.View;

final class StylusTouchListener implements View.OnTouchListener {
    final NotePadFragment fragment;

    StylusTouchListener(NotePadFragment notePadFragment) {
        fragment = notePadFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // On touch down, remember whether the pointer is a stylus
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Tool type 2 is MotionEvent.TOOL_TYPE_STYLUS; only the first pointer is checked, and
            // the result feeds the editor choice in SelectAllToggleListener.
            fragment.mFlagE = motionEvent.getToolType(0) == 2;
        }
        // Returning false leaves the event unconsumed, so the view's normal touch handling still
        // runs.
        return false;
    }
}
