/*
 * Negative-button handler for the reminder agreement dialog. It logs the pending reminder type and
 * dismisses the dialog. It then stores 2 under to_place_agreement in the "common" preferences and
 * reports the decision when a reminder is pending.
 */
package com.example.android.notepad;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.NotePadReporter;

/**
 * 提醒协议对话框取消按键监听器
 *
 */
final class ReminderContractDialogListener implements DialogInterface.OnClickListener {
    final ToDoEditorFragment controller;

    ReminderContractDialogListener(ToDoEditorFragment toDoEditorFragment) {
        controller = toDoEditorFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("dismiss contract dialog with reminder type: ");
        // "-1" is logged when no reminder is pending.
        AppLog.debug("ToDoEditorFragment",
                stringBuilder.append(controller.newReminder == null ? "-1"
                        : Integer.valueOf(controller.newReminder.type)).toString());
        // An IllegalArgumentException from dismiss is logged and swallowed, so the preference
        // write and the report still run.
        try {
            dialogInterface.dismiss();
        } catch (IllegalArgumentException e) {
            AppLog.error("ToDoEditorFragment", "Negative dismiss contract dialog IllegalArgumentException");
        }
        // Mode 0 is Context.MODE_PRIVATE; apply() writes asynchronously.
        SharedPreferences preferences = controller.getContext().getSharedPreferences("common", 0);
        preferences.edit().putInt("to_place_agreement", 2).apply();
        if (controller.newReminder != null) {
            NotePadReporter.reportReminderAgree(
                    controller.mActivity, 1, controller.newReminder.type);
        }
    }
}
