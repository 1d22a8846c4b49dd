package com.example.android.notepad;

import android.view.MotionEvent;
import android.view.View;

final class MouseClickListener implements View.OnGenericMotionListener {
    private MouseClickListener() {
    }

    MouseClickListener(byte b) {
        this();
    }

    @Override
    public final boolean onGenericMotion(View view, MotionEvent motionEvent) {
        // Button state 1 is the primary mouse button, which is turned into a click.
        if (motionEvent.getButtonState() == 1) {
            view.callOnClick();
            return true;
        }
        // Every generic motion is consumed, whether pressed or not.
        return true;
    }
}
