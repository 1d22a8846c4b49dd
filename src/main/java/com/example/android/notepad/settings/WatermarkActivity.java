package com.example.android.notepad.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toolbar;

import com.example.android.notepad.R;

/**
 * Watermark settings: a switch for adding the watermark to shared images ("addWatermark" in the
 * "addWatermark" preferences, on by default) and its text ("addWatermarkContent" in the
 * "addWatermarkContent" preferences). The text "sys-default-watermark" stands for the localized
 * default text, which ImageShareActivity puts in its place.
 */
public class WatermarkActivity extends Activity {
    /**
     * Stored instead of the default text, so a change of language shows the new default.
     */
    static final String DEFAULT_WATERMARK_MARKER = "sys-default-watermark";

    SharedPreferences watermarkSwitchPrefs;

    SharedPreferences watermarkContentPrefs;

    boolean watermarkEnabled;

    String watermarkContent;

    String defaultWatermarkText;

    EditText watermarkEditText;

    Switch watermarkSwitch;

    InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        watermarkSwitchPrefs = getSharedPreferences("addWatermark", Context.MODE_PRIVATE);
        watermarkContentPrefs = getSharedPreferences("addWatermarkContent", Context.MODE_PRIVATE);
        // A missing key means the watermark is on.
        watermarkEnabled = watermarkSwitchPrefs.getBoolean("addWatermark", true);
        // When nothing is stored yet, this reads as the marker, so the default text is used.
        watermarkContent = watermarkContentPrefs.getString("addWatermarkContent", DEFAULT_WATERMARK_MARKER);
        defaultWatermarkText = getString(R.string.Wartermark_default);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setTitle(R.string.settings_watermark_title);
        toolbar.setNavigationIcon(R.drawable.ic_public_back);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.settings_watermark_margin_start);
        content.setPadding(padding, 0, padding, 0);
        watermarkSwitch = new Switch(this);
        watermarkSwitch.setText(R.string.settings_watermark_switch);
        watermarkSwitch.setChecked(watermarkEnabled);
        content.addView(watermarkSwitch, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView summary = new TextView(this);
        summary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        summary.setText(R.string.settings_watermark_summary);
        content.addView(summary);
        watermarkEditText = new EditText(this);
        // The field starts empty; the current watermark appears only as the hint.
        watermarkEditText.setHint(getWatermarkText());
        watermarkEditText.setCursorVisible(false);
        // While the switch is off, the field cannot take focus, so its text cannot be edited.
        watermarkEditText.setFocusable(watermarkEnabled);
        watermarkEditText.setFocusableInTouchMode(watermarkEnabled);
        content.addView(watermarkEditText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(content);
        setContentView(root);
        setActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new WatermarkBackClickListener(this));

        // Listeners are set after the stored state is shown, so showing it saves nothing.
        watermarkSwitch.setOnCheckedChangeListener(new WatermarkSwitchListener(this));
        watermarkEditText.setOnFocusChangeListener(new WatermarkFocusListener(this));
        watermarkEditText.addTextChangedListener(new WatermarkTextWatcher(this));
    }

    /**
     * The watermark text to show: the stored text, or the default text for the marker.
     */
    String getWatermarkText() {
        // Null and the marker both map to the text for the current language. Any other stored text
        // is shown as it is.
        if (watermarkContent == null || DEFAULT_WATERMARK_MARKER.equals(watermarkContent)) {
            return defaultWatermarkText;
        }
        return watermarkContent;
    }

    /**
     * The text to store: the default text becomes the marker, so it follows the language.
     */
    String formatWatermarkText(String text) {
        // Typing exactly the default text stores the marker, so after a language switch the new
        // default shows. Null passes through unchanged.
        if (text != null && text.equals(defaultWatermarkText)) {
            return DEFAULT_WATERMARK_MARKER;
        }
        return text;
    }
}
