/*
 * Switches the watermark field between editing and display when it gains or loses focus. Either
 * way, it saves the cleaned-up, formatted text and the field height to the watermark preferences.
 */
package com.example.android.notepad.settings;

import android.view.View;

final class WatermarkFocusListener implements View.OnFocusChangeListener {

    final WatermarkActivity watermarkActivity;

    WatermarkFocusListener(WatermarkActivity activity) {
        watermarkActivity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        String softString;
        String editString;
        watermarkActivity.watermarkEditText.setCursorVisible(hasFocus);
        if (hasFocus) {
            // On gaining focus, the saved text becomes real editable text. A blank value is
            // replaced with the default, and the cursor is put at the end.
            watermarkActivity.watermarkEditText.setText(watermarkActivity.getWatermarkText());
            watermarkActivity.watermarkEditText.setHint(watermarkActivity.defaultWatermarkText);
            if (watermarkActivity.watermarkEditText.getText().toString().trim().equals("")) {
                watermarkActivity.watermarkEditText.setText(watermarkActivity.defaultWatermarkText);
            }
            watermarkActivity.watermarkEditText.setSelection(
                    watermarkActivity.watermarkEditText.getText().length());
            editString = watermarkActivity.watermarkEditText.getText().toString();
            // Collapses repeated line breaks, including blank lines made only of whitespace, into
            // one; "a\n\n\nb" becomes "a\nb".
            editString = editString.replaceAll("((\r\n)|\n)[\\s\t ]*(\\1)+", "$1");
            // Removes a single line break at the very start of the text.
            editString = editString.replaceAll("^((\r\n)|\n)", "");
        } else {
            // Reloads the stored content before the field is cleared, using
            // "sys-default-watermark" when nothing is saved.
            watermarkActivity.watermarkContent = watermarkActivity.watermarkContentPrefs.getString(
                    "addWatermarkContent", "sys-default-watermark");
            // On losing focus, the field is emptied and the text is shown as a hint, with the
            // default as the fallback; the soft keyboard is also hidden.
            watermarkActivity.watermarkEditText.setText("");
            watermarkActivity.watermarkEditText.setHint(watermarkActivity.getWatermarkText());
            if (watermarkActivity.watermarkEditText.getHint().toString().trim().equals("")) {
                watermarkActivity.watermarkEditText.setHint(watermarkActivity.defaultWatermarkText);
            }
            watermarkActivity.inputMethodManager.hideSoftInputFromWindow(
                    watermarkActivity.watermarkEditText.getWindowToken(), 0);
            editString = watermarkActivity.watermarkEditText.getHint().toString();
            editString = editString.replaceAll("((\r\n)|\n)[\\s\t ]*(\\1)+", "$1");
            editString = editString.replaceAll("^((\r\n)|\n)", "");
        }
        // Both branches store the formatted text, so what is saved matches what the field shows.
        softString = watermarkActivity.formatWatermarkText(editString);
        watermarkActivity.watermarkContentPrefs.edit().putString("addWatermarkContent",
                softString).commit();
        watermarkActivity.watermarkContentPrefs.edit().putInt("addWatermarkHeight",
                watermarkActivity.watermarkEditText.getHeight()).commit();

    }
}
