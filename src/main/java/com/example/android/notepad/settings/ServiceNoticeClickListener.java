/*
 * Launches the service notice screen when the bound view is clicked.
 */
package com.example.android.notepad.settings;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.example.android.notepad.log.AppLog;

final class ServiceNoticeClickListener implements View.OnClickListener {

    final SettingsActivity settingsActivity;

    ServiceNoticeClickListener(SettingsActivity activity) {
        settingsActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            // The target is named by fixed package and class strings, so renaming that activity
            // breaks the launch.
            ComponentName componentName = new ComponentName("com.example.android.notepad",
                    "com.example.android.notepad.settings.serviceSettings.ServiceNoticeActivity");
            Intent intent = new Intent();
            intent.setComponent(componentName);
            settingsActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.error("Notes.SettingsSwitchActivity", "activity is not found");
        }
    }
}
