/*
 * Cursor over note rows that also carries a map of reminders built from a second cursor. The given
 * observer watches the second cursor while the wrapper is open, and closing the wrapper closes
 * both cursors.
 */
package com.example.android.notepad;

import android.database.ContentObserver;
import android.database.Cursor;
import android.database.CursorWrapper;

import com.example.android.notepad.reminder.GeoAlarmContract;
import com.example.android.notepad.reminder.Reminder;

import java.util.Map;

final class MergedReminderCursor extends CursorWrapper {
    private Cursor observedCursor;
    private ContentObserver observer;
    public Map<String, Reminder> reminders;

    public MergedReminderCursor(Cursor cursor, Cursor cursor2, ContentObserver contentObserver) {
        super(cursor);
        observedCursor = cursor2;
        observer = contentObserver;
        // Without a second cursor, reminders stays null and no observer is registered.
        if (observedCursor != null) {
            reminders = GeoAlarmContract.constructReminderList(observedCursor);
            observedCursor.registerContentObserver(observer);
        }
    }

    @Override
    public final void close() {
        // The wrapped cursor closes first; then the map is emptied, and the observer is
        // unregistered before the second cursor closes.
        super.close();
        if (reminders != null) {
            reminders.clear();
        }
        if (observedCursor != null) {
            observedCursor.unregisterContentObserver(observer);
            observedCursor.close();
        }
    }
}
