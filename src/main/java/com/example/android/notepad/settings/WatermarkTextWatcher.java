/*
 * Watches edits to the watermark field, limits the text to 50 characters, and saves the cleaned
 * and formatted result after every change.
 */
package com.example.android.notepad.settings;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.android.notepad.util.NotepadUtils;

final class WatermarkTextWatcher implements TextWatcher {

    final WatermarkActivity watermarkActivity;

    /**
     * Set in onTextChanged, which runs before afterTextChanged, so it holds the latest text by the
     * time it is checked.
     */
    private CharSequence lastText = null;

    WatermarkTextWatcher(WatermarkActivity activity) {
        watermarkActivity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // A 51-character entry is cut to its first 50 characters, the cursor moves to the end, and
        // a toast is shown. The setText call re-enters this watcher, but that pass is within the
        // limit.
        if (lastText.toString().length() > 50) {
            watermarkActivity.watermarkEditText.setText(
                    lastText.toString().substring(0, 50));
            watermarkActivity.watermarkEditText
                    .setSelection(watermarkActivity.watermarkEditText.getText().length());
            NotepadUtils.showToast(watermarkActivity);
        }
        String newString = watermarkActivity.watermarkEditText.getText().toString().trim();
        // Line breaks are cleaned the same way as in the focus listener: repeated breaks collapse
        // to one, and a leading break is removed.
        newString = newString.replaceAll("((\r\n)|\n)[\\s\t ]*(\\1)+", "$1");
        newString = newString.replaceAll("^((\r\n)|\n)", "");
        String softString = watermarkActivity.formatWatermarkText(newString);
        // Blank content is stored as the default watermark text, so the saved value is never
        // empty.
        watermarkActivity.watermarkContentPrefs.edit().putString("addWatermarkContent",
                softString.trim().equals("") ? watermarkActivity.defaultWatermarkText : softString)
                .commit();
        // Saves the field's current height with the text, so both are updated on every edit.
        watermarkActivity.watermarkContentPrefs.edit().putInt("addWatermarkHeight",
                watermarkActivity.watermarkEditText.getHeight()).commit();
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count,
                                  int after) {
        // do nothing
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        lastText = charSequence;
    }
}
