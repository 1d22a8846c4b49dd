/*
 * Enables the delete dialog's positive button, with the delete text color, while the cloud check
 * box is ticked. It disables the button, with the disabled red color, when the box is unticked.
 */
package com.example.android.notepad;

import android.widget.CompoundButton;

import com.example.android.notepad.log.AppLog;

/**
 * Cloud select box monitoring class
 *
 */
final class ToDoEditorReadCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * The parent class object
     */
    final ToDoEditorFragment fragment;

    ToDoEditorReadCheckChangeListener(ToDoEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppLog.info("ToDoEditorFragment", "setOnCheckedChangeListener = " + isChecked);
        if (isChecked) {
            // Relies on deleteButton having been set beforehand; it is not null-checked here.
            fragment.deleteButton.setEnabled(true);
            ToDoEditorFragment.setButtonTextColor(fragment, fragment.deleteButton, R.color.delete_text_color);
        } else {
            fragment.deleteButton.setEnabled(false);
            ToDoEditorFragment.setButtonTextColor(fragment, fragment.deleteButton, R.color.red_icon_disable_color);
        }
    }
}
