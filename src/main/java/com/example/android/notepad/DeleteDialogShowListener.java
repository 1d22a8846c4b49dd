package com.example.android.notepad;

import android.content.DialogInterface;

import com.example.android.notepad.cloud.CloudSyncManager;
import com.example.android.notepad.log.AppLog;

final class DeleteDialogShowListener implements DialogInterface.OnShowListener {
    final NotesDialogFragment dialogFragment;

    DeleteDialogShowListener(NotesDialogFragment notesDialogFragment) {
        dialogFragment = notesDialogFragment;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // The positive button is fetched here, once the dialog is shown.
        dialogFragment.positiveButton = dialogFragment.alertDialog.getButton(-1);
        // The checkbox gate applies only with cloud sync on and both views present. Otherwise
        // delete stays enabled.
        if (CloudSyncManager.getInstance(dialogFragment.getContext()).getSwitchState() && dialogFragment.readCheckBox != null && dialogFragment.positiveButton != null) {
            AppLog.info("EditorFragment", "mDialogReadCB.isChecked() = " + dialogFragment.readCheckBox.isChecked());
            if (dialogFragment.readCheckBox.isChecked()) {
                dialogFragment.positiveButton.setEnabled(true);
            } else {
                dialogFragment.positiveButton.setEnabled(false);
                NotesDialogFragment.setButtonTextColor(dialogFragment, dialogFragment.positiveButton, R.color.red_icon_disable_color);
            }
            // From here on, toggling the box updates the button's enabled state and color.
            dialogFragment.readCheckBox.setOnCheckedChangeListener(dialogFragment.checkedListener);
        }
    }
}
