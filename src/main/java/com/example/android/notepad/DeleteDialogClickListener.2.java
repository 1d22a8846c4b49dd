package com.example.android.notepad;

import android.view.View;

/**
 * Opens the fragment's delete dialog when tapped; deletion itself is not done here.
 */
final class DeleteDialogClickListener implements View.OnClickListener {
    private final QuickNoteFragment fragment;

    DeleteDialogClickListener(QuickNoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.showDeleteDialog();
    }
}
