/*
 * Opens this app's system details screen when the dialog's positive button is pressed, so the user
 * can change its permissions there; PermissionUtils.showRationale attaches it.
 */
package com.example.android.notepad.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

final class AppSettingsClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    AppSettingsClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        // Pins the intent to the settings package; if no matching activity exists, the
        // ActivityNotFoundException is caught and only logged, so the click just dismisses the
        // dialog.
        intent.setPackage("com.android.settings");
        try {
            activity.startActivityForResult(intent, 1004);
        } catch (ActivityNotFoundException exp) {
            Log.e(PermissionUtils.TAG, "showRationale startActivity fail");
        }
    }
}
