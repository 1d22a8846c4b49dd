/*
 * Keeps a button and a length counter in step with a tag name field. The button is enabled only
 * for text that is not blank, and the counter shows once the name nears 50 characters.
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
final class TagNameTextWatcher implements TextWatcher {
    final NavigationDrawerFragment fragment;
    final Button button;
    final TextView textView;

    TagNameTextWatcher(NavigationDrawerFragment fragment, Button button, TextView textView) {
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
        // The check runs on trimmed text, so a name made only of spaces leaves the button
        // disabled.
        if (s.toString().trim().equals("")) {
            button.setEnabled(false);
        } else {
            button.setEnabled(true);
        }
        // Leading and trailing spaces are not counted; the watcher only displays the length and
        // never cuts the text.
        int length = s.toString().trim().length();
        // Example: 46 trimmed characters show "46/50" in one colour resource, and 50 or more
        // switches to the other. Under 45 the counter is hidden.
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
