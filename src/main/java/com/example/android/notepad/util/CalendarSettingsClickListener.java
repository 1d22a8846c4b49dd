/*
 * Handles the settings button of the calendar-permission dialog. It opens the system app-details
 * screen for this package so the user can grant permissions there. The screen is started for a
 * result with request code 103, using a startActivityForResult method found by reflection and
 * cached on the shared PermissionManager. If the context has no such method, it falls back to a
 * plain startActivity.
 */
package com.example.android.notepad.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.example.android.notepad.log.AppLog;

final class CalendarSettingsClickListener implements DialogInterface.OnClickListener {
    final PermissionManager permissionManager;
    final Context context;
    final int requestCode;

    /**
     * The request code is fixed at 103, the same code that requestCalendarPermissions uses for
     * this flow.
     */
    CalendarSettingsClickListener(PermissionManager manager, Context context) {
        this.permissionManager = manager;
        this.context = context;
        this.requestCode = 103;
    }

    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Pinning the package means only the system settings app can resolve this intent.
        intent.setPackage("com.android.settings");
        intent.setData(Uri.fromParts("package", "com.example.android.notepad", null));
        try {
            // The looked-up Method is cached on the manager, and PermissionSettingsListener reads
            // and fills the same field.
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
    }
}
