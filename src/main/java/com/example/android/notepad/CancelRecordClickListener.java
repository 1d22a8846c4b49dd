/*
 * Click listener that hands any click to the fragment's cancelRecord; the clicked view is ignored
 * and nothing else is done.
 */
package com.example.android.notepad;

import android.view.View;

final class CancelRecordClickListener implements View.OnClickListener {

    private final QuickNoteFragment fragment;

    CancelRecordClickListener(QuickNoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.cancelRecord();
    }
}
