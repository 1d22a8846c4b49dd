/*
 * Dialog button listener that dismisses its KeywordDialogFragment, whatever button or position was
 * clicked.
 */
package com.example.android.notepad.ui;

import android.content.DialogInterface;

final class DismissClickListener implements
        DialogInterface.OnClickListener {
    final KeywordDialogFragment owner;

    DismissClickListener(KeywordDialogFragment dialogFragment) {
        owner = dialogFragment;
    }

    public final void onClick(DialogInterface dialog, int position) {
        owner.dismiss();
    }
}
