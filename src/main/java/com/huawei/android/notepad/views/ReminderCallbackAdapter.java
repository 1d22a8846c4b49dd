package com.huawei.android.notepad.views;

import com.example.android.notepad.quicknote.ReminderCallback;

/**
 * Forwards the reminder dialog confirm and cancel events to the activity.
 */
final class ReminderCallbackAdapter implements ReminderCallback {

    final TodoCreateActivity activity;

    ReminderCallbackAdapter(TodoCreateActivity context) {
        activity = context;
    }

    @Override
    public final void onConfirm() {
        activity.onReminderConfirm();
    }

    @Override
    public final void onCancel() {
        activity.onReminderCancel();
    }
}
