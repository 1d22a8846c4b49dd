package com.example.android.notepad;

import android.content.DialogInterface;

final class DeleteDialogClickListener implements DialogInterface.OnClickListener {
    final NotesDialogFragment dialogFragment;

    DeleteDialogClickListener(NotesDialogFragment notesDialogFragment) {
        dialogFragment = notesDialogFragment;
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
}
