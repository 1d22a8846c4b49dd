/*
 * Once the new-tag dialog is shown, gives its positive button a NewTagSaveClickListener. getButton
 * returns the button only after the dialog is created, and a listener set directly on the button
 * keeps the dialog open unless the save code dismisses it.
 */
package com.example.android.notepad;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class NewTagDialogShowListener implements DialogInterface.OnShowListener {
    final AlertDialog dialog;
    final NavigationDrawerFragment fragment;

    NewTagDialogShowListener(NavigationDrawerFragment navigationDrawerFragment, AlertDialog alertDialog) {
        fragment = navigationDrawerFragment;
        dialog = alertDialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new NewTagSaveClickListener(this));
    }
}
