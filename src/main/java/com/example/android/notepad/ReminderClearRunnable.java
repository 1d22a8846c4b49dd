/*
 * Wraps noteManager.clearReminder() in a Runnable so it can be scheduled.
 */
package com.example.android.notepad;

final class ReminderClearRunnable implements Runnable {

    final EditorFragment fragment;

    ReminderClearRunnable(EditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.noteManager.clearReminder();
    }
}
