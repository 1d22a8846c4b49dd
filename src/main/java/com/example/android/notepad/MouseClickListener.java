/*
 * Reports every generic motion event as handled. A click fires only when the button state equals
 * the primary button alone, so primary plus another held button does nothing.
 */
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
        // The primary mouse button is turned into a click.
        if (motionEvent.getButtonState() == MotionEvent.BUTTON_PRIMARY) {
            view.callOnClick();
            return true;
        }
        return true;
    }
}
