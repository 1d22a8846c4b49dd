/*
 * When the delete dialog appears, sets its positive button's first state from the cloud checkbox
 * and hands later checkbox changes to the adapter's check listener.
 */
package com.example.android.notepad;

import android.content.DialogInterface;

import com.example.android.notepad.cloud.CloudSyncManager;
import com.example.android.notepad.log.AppLog;

final class NoteDeleteDialogShowListener implements DialogInterface.OnShowListener {
    final NoteAdapter adapter;

    NoteDeleteDialogShowListener(NoteAdapter noteAdapter) {
        adapter = noteAdapter;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // The positive button exists only once the dialog is shown, so it is fetched
        // here.
        adapter.actionButton = adapter.deleteDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Runs only when cloud sync is switched on and both views exist; otherwise the button is
        // left as the dialog made it.
        if (CloudSyncManager.getInstance(adapter.mContext).getSwitchState() && adapter.cloudCheckBox != null && adapter.actionButton != null) {
            AppLog.info("NotesAdapterWrapper", "mDialogReadCB.isChecked() = " + adapter.cloudCheckBox.isChecked());
            if (adapter.cloudCheckBox.isChecked()) {
                // The enabled path sets no text color; only the disabled path recolors the button.
                adapter.actionButton.setEnabled(true);
            } else {
                adapter.actionButton.setEnabled(false);
                NoteAdapter.setButtonTextColor(adapter, adapter.actionButton, R.color.red_icon_disable_color);
            }
            // Attached after the first state is set, so later toggles are handled by the adapter's
            // listener.
            adapter.cloudCheckBox.setOnCheckedChangeListener(adapter.checkChangeListener);
        }
    }
}
