/*
 * Negative-button listener for the settings dialog built by showRationale; it forwards the denial
 * to the callback, or does nothing beyond dismissal when the callback is null.
 */
package com.example.android.notepad.util;

import android.content.DialogInterface;

final class PermissionRationaleCancelListener implements DialogInterface.OnClickListener {
    final PermissionCallback callback;

    PermissionRationaleCancelListener(PermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onPermissionDenied();
        }
    }
}
