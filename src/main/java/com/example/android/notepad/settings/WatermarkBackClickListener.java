/*
 * Back button handler for the watermark screen. It runs the activity's normal back handling, then
 * acts only if the watermark switch is on.
 */
package com.example.android.notepad.settings;

import android.view.View;

final class WatermarkBackClickListener implements View.OnClickListener {

    final WatermarkActivity watermarkActivity;

    WatermarkBackClickListener(WatermarkActivity activity) {
        watermarkActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        watermarkActivity.onBackPressed();
        // Builds a tag of the form {NOTE_TAG_LIST_ITEM:n}; a 12-character watermark gives
        // {NOTE_TAG_LIST_ITEM:12}. The tag is passed on with the application context and a fixed
        // code.
        if (watermarkActivity.watermarkEnabled) {
            StringBuilder tag = new StringBuilder();
            tag.append("{");
            tag.append("NOTE_TAG_LIST_ITEM").append(":");
            tag.append(watermarkActivity.watermarkEditText.getText().toString().length());
            tag.append("}");
            com.huawei.b.d.a(watermarkActivity.getApplicationContext(),
                    245, tag.toString());
        }
    }
}
