/*
 * On a long press, focuses the note element of the given SpandTextView and returns false, so the
 * event is not consumed.
 */
package com.example.android.notepad.ui;

import android.view.View;

/* package */ final class SpandTextLongClickListener implements View.OnLongClickListener {

    SpandTextLongClickListener(final SpandTextView spandTextView) {
        this.mSpandTextView = spandTextView;
    }

    final SpandTextView mSpandTextView;

    @Override
    public final boolean onLongClick(final View v) {
        mSpandTextView.focusNoteElement();
        return false;
    }

}
