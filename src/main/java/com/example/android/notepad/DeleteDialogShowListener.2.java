package com.example.android.notepad;

import android.content.DialogInterface;

import com.example.android.notepad.cloud.CloudSyncManager;
import com.example.android.notepad.log.AppLog;

final class DeleteDialogShowListener implements DialogInterface.OnShowListener {

    final NotePadFragment fragment;

    DeleteDialogShowListener(NotePadFragment notePadFragment) {
        this.fragment = notePadFragment;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // The button is read in onShow, since an AlertDialog creates its buttons when it is shown.
        fragment.mButton = fragment.mDeleteDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // With the cloud switch off, the button keeps its default state and the checkbox gets no
        // listener.
        if (!CloudSyncManager.getInstance(fragment.mActivity).getSwitchState()) {
            // nothing to handle while cloud switch is off
            return;
        }
        if (fragment.mCloudCheckBox != null && fragment.mButton != null) {
            AppLog.i("NotePadFragment", "mDialogReadCB.isChecked() = " + fragment.mCloudCheckBox.isChecked());
            // The initial enabled state follows the checkbox. The listener is attached afterwards
            // so that later toggles keep the button in step.
            if (fragment.mCloudCheckBox.isChecked()) {
                fragment.mButton.setEnabled(true);
            } else {
                fragment.mButton.setEnabled(false);
                NotePadFragment.access$6200(fragment, fragment.mButton, R.color.red_icon_disable_color);
            }
            fragment.mCloudCheckBox.setOnCheckedChangeListener(fragment.mCheckedListener);
        }
    }
}
