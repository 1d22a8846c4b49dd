/*
 * Positive-button listener for showPermissionDialog that always passes request code 1000, which
 * makes redirectToPermissionRequest open the draw-over-other-apps settings for this package.
 */
package com.example.android.notepad.util;

import android.app.Activity;
import android.content.DialogInterface;

final class OverlayPermissionClickListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final int requestCode;

    OverlayPermissionClickListener(Activity activity) {
        this.activity = activity;
        requestCode = 1000;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PermissionUtils.redirectToPermissionRequest(activity, requestCode);
    }
}
