/*
 * Handles a tap on a reminder's row by building a new Reminder from the element's reminder and
 * passing it to the activity that hosts the view. A NoteEditor gets it through handleReminder and
 * a NotePadActivity through showReminder; in any other context the tap does nothing.
 */
package com.example.android.notepad.note;

import android.content.Context;
import android.view.View;

import com.example.android.notepad.NoteEditor;
import com.example.android.notepad.NotePadActivity;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.reminder.Reminder;

final class ReminderClickListener implements View.OnClickListener {
    final ReminderElement reminderNote;

    ReminderClickListener(ReminderElement reminderNote) {
        this.reminderNote = reminderNote;
    }

    @Override
    public final void onClick(View view) {
        Context mContext = view.getContext();
        if (mContext instanceof NoteEditor) {
            AppLog.info("ReminderNote", "perform click mReminder: " + this.reminderNote.mReminder);
            ((NoteEditor) mContext).handleReminder(new Reminder(this.reminderNote.mReminder));
        } else if (mContext instanceof NotePadActivity) {
            ((NotePadActivity) mContext).showReminder(new Reminder(this.reminderNote.mReminder));
        }
    }
}
