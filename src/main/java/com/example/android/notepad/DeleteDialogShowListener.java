/*
 * Finishes a delete dialog once it is on screen. It stores the dialog's positive button on the
 * owning fragment. When cloud sync is switched on and a checkbox is present, it also makes the
 * button's enabled state follow that checkbox. The editor path and the list path run the same
 * steps on different fields, and which one runs depends only on whether a list fragment was passed
 * in.
 */
package com.example.android.notepad;

import android.content.DialogInterface;

import com.example.android.notepad.cloud.CloudSyncManager;
import com.example.android.notepad.log.AppLog;

/**
 * Show listener of a delete dialog, either the editor's (NotesDialogFragment) or the notes
 * list's (NotePadFragment). Whichever was given to the constructor is handled; the other is null.
 */
final class DeleteDialogShowListener implements DialogInterface.OnShowListener {
    final NotesDialogFragment dialogFragment;

    final NotePadFragment fragment;

    DeleteDialogShowListener(NotesDialogFragment notesDialogFragment) {
        dialogFragment = notesDialogFragment;
        fragment = null;
    }

    DeleteDialogShowListener(NotePadFragment notePadFragment) {
        dialogFragment = null;
        this.fragment = notePadFragment;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        if (fragment != null) {
            onListDialogShow();
            return;
        }
        // The button is stored before the sync check, so the fragment keeps it whatever the switch
        // state.
        dialogFragment.positiveButton = dialogFragment.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // With the switch off, or with no checkbox inflated, the button is left as built and stays
        // enabled.
        if (CloudSyncManager.getInstance(dialogFragment.getContext()).getSwitchState() && dialogFragment.readCheckBox != null && dialogFragment.positiveButton != null) {
            AppLog.info("EditorFragment", "mDialogReadCB.isChecked() = " + dialogFragment.readCheckBox.isChecked());
            if (dialogFragment.readCheckBox.isChecked()) {
                dialogFragment.positiveButton.setEnabled(true);
            } else {
                dialogFragment.positiveButton.setEnabled(false);
                NotesDialogFragment.setButtonTextColor(dialogFragment, dialogFragment.positiveButton, R.color.red_icon_disable_color);
            }
            // The listener is attached after the initial state is applied, so later toggles keep
            // the button in step with the box.
            dialogFragment.readCheckBox.setOnCheckedChangeListener(dialogFragment.checkedListener);
        }
    }

    private void onListDialogShow() {
        fragment.mButton = fragment.mDeleteDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (!CloudSyncManager.getInstance(fragment.mActivity).getSwitchState()) {
            // nothing to handle while cloud switch is off
            return;
        }
        // Same gating as the editor path, using the list fragment's checkbox, button and listener.
        if (fragment.mCloudCheckBox != null && fragment.mButton != null) {
            AppLog.i("NotePadFragment", "mDialogReadCB.isChecked() = " + fragment.mCloudCheckBox.isChecked());
            if (fragment.mCloudCheckBox.isChecked()) {
                fragment.mButton.setEnabled(true);
            } else {
                fragment.mButton.setEnabled(false);
                NotePadFragment.setButtonTextColor(fragment, fragment.mButton, R.color.red_icon_disable_color);
            }
            fragment.mCloudCheckBox.setOnCheckedChangeListener(fragment.mCheckedListener);
        }
    }
}
