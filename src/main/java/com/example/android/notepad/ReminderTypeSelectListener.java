/*
 * Choice handler that converts the chosen list index with reminderTypeToCode and stores the code
 * as the pending reminder's type. newReminder must be non-null.
 */
package com.example.android.notepad;

import android.content.DialogInterface;

/**
 * 提醒种类选择监听器
 *
 */
final class ReminderTypeSelectListener implements DialogInterface.OnClickListener {
    final ToDoEditorFragment controller;

    ReminderTypeSelectListener(ToDoEditorFragment toDoEditorFragment) {
        controller = toDoEditorFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        controller.newReminder.type = ToDoEditorFragment.reminderTypeToCode(i);
    }
}
