package com.example.android.notepad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.android.notepad.log.AppLog;

/**
 * System broadcasts the editor listens to while attached: a time or time zone change refreshes
 * the shown reminder, and a shutdown saves the note being edited.
 */
final class EditorFragment$NotePadReceiver extends BroadcastReceiver {
    final EditorFragment fragment;

    EditorFragment$NotePadReceiver(EditorFragment editorFragment) {
        fragment = editorFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null intent is ignored.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        AppLog.info("EditorFragment", "NotePadReceiver action = " + action);
        if (Intent.ACTION_TIMEZONE_CHANGED.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action)) {
            // Only a note that has a reminder needs its shown time recomputed after a clock or
            // time zone change.
            if (fragment.noteManager != null && fragment.noteManager.getReminder() != null) {
                fragment.noteManager.updateReminderInfo();
            }
        } else if (Intent.ACTION_SHUTDOWN.equals(action)) {
            // saveNoteIfEditable decides whether the note is saved. Other actions are ignored.
            fragment.saveNoteIfEditable();
        }
    }
}
