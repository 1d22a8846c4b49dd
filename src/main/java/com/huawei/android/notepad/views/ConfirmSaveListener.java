package com.huawei.android.notepad.views;

import android.content.DialogInterface;

final class ConfirmSaveListener implements android.content.DialogInterface.OnClickListener {

    final TodoCreateActivity activity;

    ConfirmSaveListener(TodoCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Saves only when a save is pending and the helper has not saved yet, so repeat clicks do
        // not save twice.
        if (activity.pendingSave && activity.reminderHelper != null) {
            if (!activity.reminderHelper.isSaved()) {
                TodoCreateActivity.access$5700(activity);
                activity.onReminderConfirm();
            }
        }
    }
}
