package com.example.android.notepad;

import android.content.DialogInterface;

/**
 * "Delete" of the editor's delete-note confirm dialog: the note is removed from the database and
 * the editor is left the same way as on "cancel" (FinishActivityRunnable).
 */
final class EditorDeleteConfirmListener implements DialogInterface.OnClickListener {
    final EditorFragment fragment;

    EditorDeleteConfirmListener(EditorFragment editorFragment) {
        fragment = editorFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (fragment.noteManager != null) {
            // Without a note manager nothing is deleted, but the editor is still left.
            fragment.noteManager.deleteNote();
        }
        if (fragment.getActivity() != null) {
            // Without an activity there is nothing to finish. The delete above has already run.
            new FinishActivityRunnable(fragment).run();
        }
    }
}
