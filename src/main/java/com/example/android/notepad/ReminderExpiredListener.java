/*
 * Watches a SharedPreferences store and refreshes the open note's reminder info when a change
 * concerns that reminder: the key equals the reminder's uuid, or the reminder has type 1 and the
 * key is "time_reminder_expierd". Each change is logged with its key while a reminder is present.
 */
package com.example.android.notepad;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.reminder.Reminder;

final class ReminderExpiredListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final EditorFragment fragment;

    ReminderExpiredListener(EditorFragment editorFragment) {
        fragment = editorFragment;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preference, String key) {
        // Without a note manager or a reminder, the change is neither logged nor acted on.
        if (fragment.noteManager == null || fragment.noteManager.getReminder() == null) {
            return;
        }
        Reminder reminder = fragment.noteManager.getReminder();
        String str = "EditorFragment";
        StringBuilder sb = new StringBuilder();
        sb.append("preference changed with key: ");
        sb.append(TextUtils.isEmpty(key) ? "null key" : key);
        AppLog.info(str, sb.toString());
        if (reminder != null && ((!TextUtils.isEmpty(reminder.uuid) && reminder.uuid.equals(key)) || (reminder.type == 1 && "time_reminder_expierd".equals(key)))) {
            fragment.noteManager.updateReminderInfo();
        }
    }
}
