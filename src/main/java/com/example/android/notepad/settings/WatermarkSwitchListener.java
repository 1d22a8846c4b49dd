/*
 * Handles the watermark on/off switch. It turns editing of the watermark text field on or off,
 * updates the activity's enabled flag, reports the change, and stores the state under
 * "addWatermark".
 */
package com.example.android.notepad.settings;

import android.widget.CompoundButton;

import com.example.android.notepad.util.NotePadReporter;

final class WatermarkSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final WatermarkActivity watermarkActivity;

    WatermarkSwitchListener(WatermarkActivity activity) {
        watermarkActivity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        watermarkActivity.watermarkEditText.setFocusable(isChecked);
        watermarkActivity.watermarkEditText.setFocusableInTouchMode(isChecked);
        // Set before anything else, so the back handler and later code see the new state.
        watermarkActivity.watermarkEnabled = isChecked;
        if (isChecked) {
            // Turning the switch on moves focus into the field, which lets the focus listener load
            // and save the text.
            watermarkActivity.watermarkEditText.requestFocus();
            watermarkActivity.watermarkEditText.requestFocusFromTouch();
            NotePadReporter.reportOpenWatermarkSwitch(watermarkActivity.getApplicationContext());
        } else {
            NotePadReporter.reportCloseWatermarkSwitch(watermarkActivity.getApplicationContext());
        }
        // Commits the flag right away, so the setting is kept even if the screen is closed at
        // once.
        watermarkActivity.watermarkSwitchPrefs.edit().putBoolean("addWatermark",
                watermarkActivity.watermarkEnabled).commit();
    }
}
