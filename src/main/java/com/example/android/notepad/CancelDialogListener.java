/*
 * Dialog button handler that cancels the dialog and then closes every open swipe item in the note
 * adapter.
 */
package com.example.android.notepad;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final NoteAdapter adapter;

    CancelDialogListener(NoteAdapter noteAdapter) {
        adapter = noteAdapter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        adapter.closeAllItems();
    }
}
