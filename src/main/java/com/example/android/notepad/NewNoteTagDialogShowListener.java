package com.example.android.notepad;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

/**
 * OnShowListener that attaches the save click listener to the dialog's positive button.
 */
final class NewNoteTagDialogShowListener implements DialogInterface.OnShowListener {
    final NavigationDrawerFragment fragment;
    final AlertDialog dialog;

    NewNoteTagDialogShowListener(NavigationDrawerFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    /**
     * getButton returns the positive button only once the dialog is shown, which is why the save
     * listener is attached here and not when the dialog is built.
     */
    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Replacing its listener after show means a rejected save leaves
        // the dialog open.
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setOnClickListener(new NewNoteTagSaveClickListener(this));
    }
}
