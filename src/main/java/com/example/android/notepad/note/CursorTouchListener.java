/*
 * When the finger lifts, sets the host's position to (1, 1). Returning false leaves the touch to
 * the view's own handling.
 */
package com.example.android.notepad.note;

import android.view.MotionEvent;
import android.view.View;

final class CursorTouchListener implements View.OnTouchListener {
    final NoteItemHost owner;

    CursorTouchListener(NoteItemHost host) {
        owner = host;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP)
            owner.setPosition(1, 1);
        return false;
    }
}
