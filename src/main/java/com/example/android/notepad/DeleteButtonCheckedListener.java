/*
 * Ties the fragment's delete button to a check box: checking enables the button with the delete
 * text colour, and unchecking disables it with the disabled red colour.
 */
package com.example.android.notepad;

import android.widget.CompoundButton;

import com.example.android.notepad.log.AppLog;

final class DeleteButtonCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final NotePadFragment fragment;

    DeleteButtonCheckedListener(NotePadFragment notePadFragment) {
        this.fragment = notePadFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppLog.i("NotePadFragment", "setOnCheckedChangeListener = " + isChecked);
        // Both branches set the enabled state and the colour together, so the button's look always
        // matches whether it can be pressed.
        if (isChecked) {
            fragment.mButton.setEnabled(true);
            NotePadFragment.setButtonTextColor(fragment, fragment.mButton, R.color.delete_text_color);
        } else {
            fragment.mButton.setEnabled(false);
            NotePadFragment.setButtonTextColor(fragment, fragment.mButton, R.color.red_icon_disable_color);
        }
    }
}
