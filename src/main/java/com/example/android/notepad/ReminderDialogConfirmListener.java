/*
 * Confirm handler for the reminder dialog. It passes the pending newReminder to onReminderPicked
 * and then dismisses the dialog.
 */
package com.example.android.notepad;

import android.content.DialogInterface;

import com.example.android.notepad.log.AppLog;

/**
 * 提醒对话框确定监听器
 *
 */
final class ReminderDialogConfirmListener implements DialogInterface.OnClickListener {
    final ToDoEditorFragment controller;

    ReminderDialogConfirmListener(ToDoEditorFragment toDoEditorFragment) {
        controller = toDoEditorFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        controller.onReminderPicked(controller.newReminder);
        // An IllegalArgumentException from dismiss is only logged; the reminder has already been
        // handed over by then.
        try {
            dialogInterface.dismiss();
        } catch (IllegalArgumentException e) {
            AppLog.error("ToDoEditorFragment", "createReminderDialog IllegalArgumentException");
        }
    }
}
