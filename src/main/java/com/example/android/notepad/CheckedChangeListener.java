/*
 * Reacts to the delete dialog's read checkbox. Checking it enables the positive button and gives
 * it the delete text color. Unchecking disables it and gives it the disabled color.
 */
package com.example.android.notepad;

import android.widget.CompoundButton;

import com.example.android.notepad.log.AppLog;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final NotesDialogFragment dialogFragment;

    CheckedChangeListener(NotesDialogFragment notesDialogFragment) {
        dialogFragment = notesDialogFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        AppLog.info("EditorFragment", "setOnCheckedChangeListener = " + z);
        // The color is reapplied on every change, so toggling back and forth always leaves the
        // color matching the enabled state.
        if (z) {
            dialogFragment.positiveButton.setEnabled(true);
            NotesDialogFragment.setButtonTextColor(dialogFragment, dialogFragment.positiveButton, R.color.delete_text_color);
            return;
        }
        dialogFragment.positiveButton.setEnabled(false);
        NotesDialogFragment.setButtonTextColor(dialogFragment, dialogFragment.positiveButton, R.color.red_icon_disable_color);
    }
}
