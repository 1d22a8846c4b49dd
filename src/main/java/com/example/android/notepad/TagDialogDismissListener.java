/*
 * On any dismissal of the tag dialog, resets the dialog state and then refreshes the selection,
 * both through the fragment's static helpers.
 */
package com.example.android.notepad;

import android.content.DialogInterface;

/**
 * OnDismissListener for the tag dialog.
 */
final class TagDialogDismissListener implements DialogInterface.OnDismissListener {
    final NavigationDrawerFragment fragment;

    TagDialogDismissListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        NavigationDrawerFragment.resetTagDialog(fragment);
        NavigationDrawerFragment.refreshSelection(fragment);
    }
}
