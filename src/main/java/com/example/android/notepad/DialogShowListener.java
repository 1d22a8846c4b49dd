/*
 * Runs when the delete dialog appears, because the dialog's positive button is only available once
 * it is shown. With cloud sync on and both the confirmation check box and the button present, the
 * button is enabled only if the box is ticked. Otherwise it is disabled and given the dimmed
 * color. ReadCheckChangeListener is then attached so later toggles keep the button in step.
 */
package com.example.android.notepad;

import android.content.DialogInterface;

import com.example.android.notepad.cloud.CloudSyncManager;
import com.example.android.notepad.log.AppLog;

final class DialogShowListener implements DialogInterface.OnShowListener {
    final TodoListAdapter mAdapter;

    DialogShowListener(TodoListAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // Kept on the adapter so ReadCheckChangeListener can enable and recolor this same button.
        mAdapter.mDeleteButton = mAdapter.mDeleteDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (CloudSyncManager.getInstance(mAdapter.mContext).getSwitchState()
                && mAdapter.mDialogReadCheckBox != null && mAdapter.mDeleteButton != null) {
            AppLog.info("ToDoListAdapter",
                    "mDialogReadCB.isChecked() = " + mAdapter.mDialogReadCheckBox.isChecked());
            if (mAdapter.mDialogReadCheckBox.isChecked()) {
                mAdapter.mDeleteButton.setEnabled(true);
            } else {
                mAdapter.mDeleteButton.setEnabled(false);
                if (mAdapter.mContext != null && mAdapter.mDeleteButton != null) {
                    mAdapter.mDeleteButton.setTextColor(
                            mAdapter.mContext.getResources().getColor(
                                    R.color.red_icon_disable_color));
                }
            }
            mAdapter.mDialogReadCheckBox
                    .setOnCheckedChangeListener(mAdapter.mDialogReadCheckListener);
        }
    }
}
