/*
 * Keeps a button and a length counter in step with a tag name field. The button is enabled only
 * for text that is not blank. The counter appears as the name nears 50 characters.
 */
package com.example.android.notepad;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * TextWatcher that enables the button and shows the length counter for a tag name.
 */
final class EditTagNameTextWatcher implements TextWatcher {
    final NavigationDrawerFragment fragment;
    final Button button;
    final TextView textView;

    EditTagNameTextWatcher(NavigationDrawerFragment fragment, Button button, TextView textView) {
        this.fragment = fragment;
        this.button = button;
        this.textView = textView;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Blankness is judged after trimming, so text made only of spaces disables the button.
        if (s.toString().trim().equals("")) {
            button.setEnabled(false);
        } else {
            button.setEnabled(true);
        }
        // The counted length also ignores leading and trailing spaces; the watcher only shows the
        // length and never shortens the text.
        int length = s.toString().trim().length();
        // Example: a trimmed length of 47 shows "47/50" in one colour resource, and 50 or more
        // switches to the other. Below 45 the counter is hidden.
        if (length >= 45) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(length + "/50");
            if (length >= 50) {
                textView.setTextColor(fragment.getResources().getColor(R.color.emui_functional_red));
            } else {
                textView.setTextColor(fragment.getResources().getColor(R.color.emui_color_gray_5));
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
