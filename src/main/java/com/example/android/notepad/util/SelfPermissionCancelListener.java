/*
 * Handles the cancel button of the calendar-permission dialog. It runs the PermissionManager's
 * current self-permission callback when one is set and otherwise does nothing.
 */
package com.example.android.notepad.util;

import android.content.DialogInterface;

final class SelfPermissionCancelListener implements DialogInterface.OnClickListener {
    final PermissionManager permissionManager;

    SelfPermissionCancelListener(PermissionManager manager) {
        this.permissionManager = manager;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if (this.permissionManager.selfPermissionCallBack != null) {
            this.permissionManager.selfPermissionCallBack.onSelfPermissionCheck();
        }
    }
}
