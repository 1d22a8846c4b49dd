package com.example.android.notepad;

import android.view.MotionEvent;
import android.view.View;

/**
 * Performs a click when the primary mouse button is pressed.
 */
final class MouseClickListener2 implements View.OnGenericMotionListener {
    @Override
    public final boolean onGenericMotion(View v, MotionEvent event) {
        // Every generic motion event is consumed, whether or not it
        // clicks.
        if (event.getButtonState() == MotionEvent.BUTTON_PRIMARY) {
            v.callOnClick();
        }
        return true;
    }
}
