/*
 * Opens the watermark settings screen with an explicit intent each time the bound view is clicked.
 */
package com.example.android.notepad.settings;

import android.content.Intent;
import android.view.View;

final class WatermarkClickListener implements View.OnClickListener {

    final SettingsActivity settingsActivity;

    WatermarkClickListener(SettingsActivity activity) {
        settingsActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(settingsActivity, WatermarkActivity.class);
        settingsActivity.startActivity(intent);
    }
}
