/*
 * Handles the settings button of the internal-permission dialog. It opens the system app-details
 * screen for this package with request code 102. It uses startActivityForResult, found by
 * reflection and cached on the shared PermissionManager, and falls back to startActivity when the
 * context has no such method. Any other failure is only logged.
 */
package com.example.android.notepad.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.example.android.notepad.NoteEditor;
import com.example.android.notepad.log.AppLog;

final class PermissionSettingsListener implements DialogInterface.OnClickListener {
    final PermissionManager permissionManager;
    final Context context;
    final int requestCode;

    /**
     * The request code is fixed at 102, the code requestPermissions uses for this flow.
     */
    PermissionSettingsListener(PermissionManager manager, Context context) {
        this.permissionManager = manager;
        this.context = context;
        this.requestCode = 102;
    }

    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setPackage("com.android.settings");
        intent.setData(Uri.fromParts("package", "com.example.android.notepad", null));
        try {
            // Shares the cached Method with CalendarSettingsClickListener, so whichever listener
            // runs first fills it.
            if (this.permissionManager.startActivityForResultMethod == null) {
                this.permissionManager.startActivityForResultMethod = this.context.getClass().getMethod("startActivityForResult", new Class[]{Intent.class, Integer.TYPE});
            }
            this.permissionManager.startActivityForResultMethod.invoke(this.context, new Object[]{intent, Integer.valueOf(this.requestCode)});
        } catch (NoSuchMethodException e) {
            try {
                this.context.startActivity(intent);
            } catch (Exception e2) {
                AppLog.errorWithThrowable("CompatManager", "startToAppInfoActivity - startActivity: Exception! ", e2);
            }
        } catch (Exception e3) {
            AppLog.errorWithThrowable("CompatManager", "startToAppInfoActivity - startActivityForResult: Exception! ", e3);
        }
        if (this.requestCode == 104) {
            ((NoteEditor) this.context).finish();
        }
    }
}
