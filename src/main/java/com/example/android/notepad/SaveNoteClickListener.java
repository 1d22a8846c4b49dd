/*
 * Click listener that triggers the fragment's saveNote on any click, without checking which view
 * was pressed.
 */
package com.example.android.notepad;

import android.view.View;

final class SaveNoteClickListener implements View.OnClickListener {

    private final QuickNoteFragment fragment;

    SaveNoteClickListener(QuickNoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.saveNote();
    }
}
