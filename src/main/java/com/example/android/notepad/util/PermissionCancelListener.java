/*
 * Handles the cancel button of the internal-permission dialog. It calls the PermissionManager's
 * self-permission callback, when one is set, so the caller can react to the user declining.
 */
package com.example.android.notepad.util;

import android.content.Context;
import android.content.DialogInterface;

import com.example.android.notepad.NoteEditor;

final class PermissionCancelListener implements DialogInterface.OnClickListener {
    final PermissionManager permissionManager;
    final int requestCode;
    final Context context;

    /**
     * The constructor fixes the request code at 102, the code requestPermissions uses.
     */
    PermissionCancelListener(PermissionManager manager, Context context) {
        this.permissionManager = manager;
        this.requestCode = 102;
        this.context = context;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if (this.permissionManager.selfPermissionCallBack != null) {
            this.permissionManager.selfPermissionCallBack.onSelfPermissionCheck();
        }
        if (this.requestCode == 104) {
            ((NoteEditor) this.context).finish();
        }
    }
}
