/*
 * Handles the positive button of the withdraw-consent dialog. It stores value 2 under
 * "to_place_agreement" in the private "common" preferences and finishes the notice activity.
 * ServiceNoticeActivity then shows its empty view, because it lists notices only for value 1.
 */
package com.example.android.notepad.settings.serviceSettings;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class DisagreeDialogListener implements DialogInterface.OnClickListener {
    final LocationServiceNoticeActivity activity;

    DisagreeDialogListener(LocationServiceNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor = this.activity.getSharedPreferences("common", 0).edit();
        editor.putInt("to_place_agreement", 2).apply();
        activity.finish();
    }
}
