/*
 * Wraps noteManager.updateReminder() in a Runnable so it can be scheduled.
 */
package com.example.android.notepad;

final class ReminderUpdateRunnable implements Runnable {

    final EditorFragment fragment;

    ReminderUpdateRunnable(EditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.noteManager.updateReminder();
    }
}
