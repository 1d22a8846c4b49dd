/*
 * Negative-button listener for showPermissionDialog; it reports the denial to the callback, and
 * with a null callback the click only dismisses the dialog.
 */
package com.example.android.notepad.util;

import android.content.DialogInterface;

final class PermissionCancelClickListener implements DialogInterface.OnClickListener {
    final PermissionCallback callback;

    PermissionCancelClickListener(PermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onPermissionDenied();
        }
    }
}
