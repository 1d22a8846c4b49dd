/*
 * Handles button and item clicks for the editor's dialogs, choosing the action from the dialog's
 * type. The quit prompt either discards changes or saves and quits. The share list dismisses
 * itself and starts the chosen share. Nothing happens when no editor is set.
 */
package com.example.android.notepad;

import android.content.DialogInterface;

import com.example.android.notepad.note.share.ShareType;

final class DialogButtonListener implements DialogInterface.OnClickListener {
    final NotesDialogFragment dialogFragment;

    DialogButtonListener(NotesDialogFragment notesDialogFragment) {
        dialogFragment = notesDialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (dialogFragment.editorFragment != null) {
            switch (dialogFragment.mType) {
                case R.string.dialog_notedetail_quit_confirm_message:
                    switch (i) {
                        // -2 is the negative (discard) button and -1 the positive (save) button;
                        // any other code is ignored.
                        case -2:
                            new SaveDiscardListener(dialogFragment.editorFragment).onClick(dialogInterface, i);
                            return;
                        case -1:
                            dialogFragment.editorFragment.saveAndQuit(true);
                            return;
                        default:
                            return;
                    }
                case R.array.menu_share_type:
                    if (dialogInterface != null) {
                        dialogInterface.dismiss();
                    }
                    // The list for title type 1 leaves out the first share type.
                    if (dialogFragment.titleType == 1) {
                        // Example: with title type 1, tapping the first row gives index 0, which
                        // becomes share type 1.
                        i++;
                    }
                    // Only the picture type takes the image path; every other index goes to
                    // shareByType.
                    if (i == ShareType.PICTURE.value()) {
                        dialogFragment.editorFragment.shareAsImage();
                        return;
                    } else {
                        dialogFragment.editorFragment.shareByType(i);
                        return;
                    }
                default:
                    return;
            }
        }
    }
}
