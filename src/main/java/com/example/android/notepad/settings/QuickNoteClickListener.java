/*
 * Opens the quick-note settings screen when the bound view is clicked.
 */
package com.example.android.notepad.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.NotePadReporter;

final class QuickNoteClickListener implements View.OnClickListener {

    final SettingsActivity settingsActivity;

    QuickNoteClickListener(SettingsActivity activity) {
        settingsActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(settingsActivity, QuickNoteSettingsActivity.class);
        // A missing activity is only logged, so the click fails quietly instead of crashing the
        // settings screen.
        try {
            settingsActivity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            AppLog.error("Notes.SettingsSwitchActivity",
                    "mOnQuickNoteClickListener ActivityNotFoundException");
        }
        // The open event is reported after the launch attempt, whether or not the activity
        // started.
        NotePadReporter.reportSuOpen(settingsActivity);
    }
}
