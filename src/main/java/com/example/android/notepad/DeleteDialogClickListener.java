package com.example.android.notepad;

import android.content.DialogInterface;
import android.view.View;

/**
 * Two uses: the positive button of the editor's delete dialog (built with a NotesDialogFragment),
 * and the quick note's delete button, which only opens its delete dialog (built with a
 * QuickNoteFragment).
 */
final class DeleteDialogClickListener implements DialogInterface.OnClickListener, View.OnClickListener {
    final NotesDialogFragment dialogFragment;

    private final QuickNoteFragment fragment;

    DeleteDialogClickListener(NotesDialogFragment notesDialogFragment) {
        dialogFragment = notesDialogFragment;
        fragment = null;
    }

    DeleteDialogClickListener(QuickNoteFragment fragment) {
        dialogFragment = null;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // cancel() also runs the dialog fragment's onCancel, which clears pending attachments.
        // After that the note is deleted and its stored id removed.
        dialogInterface.cancel();
        EditorFragment.prepareDelete(dialogFragment.editorFragment);
        dialogFragment.editorFragment.confirmDeleteNote();
        dialogFragment.editorFragment.deleteSpNoteId();
    }

    /**
     * Opens the fragment's delete dialog when tapped; deletion itself is not done here.
     */
    @Override
    public final void onClick(View view) {
        this.fragment.showDeleteDialog();
    }
}
