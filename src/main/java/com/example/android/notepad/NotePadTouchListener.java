/*
 * Touch listener that hides the fragment's soft keyboard on every touch and returns false, so the
 * view still handles the event.
 */
package com.example.android.notepad;

import android.view.MotionEvent;
import android.view.View;

final class NotePadTouchListener implements View.OnTouchListener {
    final NotePadFragment fragment;

    NotePadTouchListener(NotePadFragment notePadFragment) {
        this.fragment = notePadFragment;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        fragment.hideSoftKeyboard();
        return false;
    }
}
