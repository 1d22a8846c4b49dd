/*
 * Touch listener passing every event on its view to the fragment's onRecordTouch; the returned
 * boolean decides whether the event is consumed.
 */
package com.example.android.notepad;

import android.view.MotionEvent;
import android.view.View;

final class FragmentTouchListener implements View.OnTouchListener {
    private final QuickNoteFragment fragment;

    FragmentTouchListener(QuickNoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return this.fragment.onRecordTouch(event);
    }
}
