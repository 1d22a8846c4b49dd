/*
 * Click listener whose only job is to ask the held fragment to show its empty-record dialog,
 * whatever view was clicked.
 */
package com.example.android.notepad;

import android.view.View;

final class EmptyRecordDialogClickListener implements View.OnClickListener {

    private final QuickNoteFragment fragment;

    EmptyRecordDialogClickListener(QuickNoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.showEmptyRecordDialog();
    }
}
