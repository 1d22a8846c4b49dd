/*
 * Click listener that calls the fragment's stopRecord on any click; the clicked view argument goes
 * unused.
 */
package com.example.android.notepad;

import android.view.View;

final class StopRecordClickListener implements View.OnClickListener {

    private final QuickNoteFragment fragment;

    StopRecordClickListener(QuickNoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.stopRecord();
    }
}
