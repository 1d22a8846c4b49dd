/*
 * Dialog button handler that clears the activity's recording views, whichever button was pressed.
 */
package com.huawei.android.notepad.views;

import android.content.DialogInterface;

final class ReminderDialogClickListener implements android.content.DialogInterface.OnClickListener {

    final TodoCreateActivity activity;

    ReminderDialogClickListener(TodoCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.cleanupRecordingViews();
    }
}
