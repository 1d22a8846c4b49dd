/*
 * On click, asks the settings activity to report that the account entry was opened, then reports
 * the open event through the shared reporter, always in that order.
 */
package com.example.android.notepad.settings;

import android.view.View;

import com.example.android.notepad.util.NotePadReporter;

final class SuOpenClickListener implements View.OnClickListener {

    final SettingsActivity settingsActivity;

    SuOpenClickListener(SettingsActivity activity) {
        settingsActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        settingsActivity.reportSuAccountOpen();
        NotePadReporter.reportSuOpen(settingsActivity);
    }
}
