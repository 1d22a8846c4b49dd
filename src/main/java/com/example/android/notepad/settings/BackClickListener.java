/*
 * Turns a click on the settings screen's back view into the activity's normal back handling, the
 * same as pressing the system Back key.
 */
package com.example.android.notepad.settings;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    final SettingsActivity settingsActivity;

    BackClickListener(SettingsActivity activity) {
        settingsActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        settingsActivity.onBackPressed();
    }
}
