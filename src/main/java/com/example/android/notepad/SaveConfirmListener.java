package com.example.android.notepad;

import android.content.DialogInterface;

/**
 * "Save" of the save-note confirm dialog: saves the note and leaves the editor.
 */
final class SaveConfirmListener implements DialogInterface.OnClickListener {
    final EditorFragment fragment;

    SaveConfirmListener(EditorFragment editorFragment) {
        fragment = editorFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The favorite is updated first, so it is in place before the save starts.
        fragment.updateFavoriteIfNeeded();
        fragment.saveAndQuit(true);
    }
}
