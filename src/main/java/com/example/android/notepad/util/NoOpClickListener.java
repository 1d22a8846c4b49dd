/*
 * Click listener that does nothing; an AlertDialog button still dismisses its dialog, so attaching
 * this makes the button simply close the unsupported-picture dialog.
 */
package com.example.android.notepad.util;

import android.content.DialogInterface;

/**
 * No operation click listener
 */
final class NoOpClickListener implements DialogInterface.OnClickListener {

    final UnsupportedPicDialogTask owner;

    NoOpClickListener(UnsupportedPicDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
