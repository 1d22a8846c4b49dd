package com.example.android.notepad;

import android.view.MotionEvent;
import android.view.View;

/**
 * Performs a click when the primary mouse button is pressed.
 */
final class MouseClickListener2 implements View.OnGenericMotionListener {
    @Override
    public final boolean onGenericMotion(View v, MotionEvent event) {
        // State 1 is BUTTON_PRIMARY. Every generic motion event is consumed, whether or not it
        // clicks.
        if (event.getButtonState() == 1) {
            v.callOnClick();
        }
        return true;
    }
}
