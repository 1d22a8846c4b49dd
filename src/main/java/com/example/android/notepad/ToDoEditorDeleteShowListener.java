/*
 * When the delete dialog appears, fetches its positive button. If cloud sync is on and a cloud
 * check box exists, it enables deletion only while the box is ticked and hands later changes to
 * the fragment's check listener.
 */
package com.example.android.notepad;

import android.content.DialogInterface;

import com.example.android.notepad.cloud.CloudSyncManager;
import com.example.android.notepad.log.AppLog;

/**
 * Dialog display button monitoring class
 *
 */
final class ToDoEditorDeleteShowListener implements DialogInterface.OnShowListener {

    /**
     * The parent class object
     */
    final ToDoEditorFragment fragment;

    ToDoEditorDeleteShowListener(ToDoEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // The button is stored on the fragment so that the check listener can enable or disable it
        // later.
        fragment.deleteButton = fragment.deleteDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (CloudSyncManager.getInstance(fragment.mActivity).getSwitchState()
                && fragment.deleteCloudCheckBox != null && fragment.deleteButton != null) {
            AppLog.info("ToDoEditorFragment", "mDialogReadCB.isChecked() = " + fragment.deleteCloudCheckBox.isChecked());
            if (fragment.deleteCloudCheckBox.isChecked()) {
                fragment.deleteButton.setEnabled(true);
            } else {
                // A disabled button gets the disabled red text color, while the enabled path keeps
                // the default color.
                fragment.deleteButton.setEnabled(false);
                ToDoEditorFragment.setButtonTextColor(fragment, fragment.deleteButton, R.color.red_icon_disable_color);
            }
            fragment.deleteCloudCheckBox.setOnCheckedChangeListener(fragment.checkedListener);
        }
    }
}
