package com.example.android.notepad;

import android.view.MotionEvent;
import android.view.View;

/**
 * Mouse hover over the tag icon: the icon shows its hovered state while the pointer is on it.
 */
final class TagHoverListener implements View.OnGenericMotionListener {
    TagHoverListener() {
    }

    @Override
    public final boolean onGenericMotion(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_HOVER_ENTER:
                view.setHovered(true);
                break;
            case MotionEvent.ACTION_HOVER_EXIT:
                view.setHovered(false);
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so other handlers on the view still receive
        // it.
        return false;
    }
}
