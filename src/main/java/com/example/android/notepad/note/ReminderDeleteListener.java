/*
 * Forwards a click on a reminder's delete icon to NoteEditor.deleteReminder when the icon's
 * context is a NoteEditor; in any other context the click does nothing.
 */
package com.example.android.notepad.note;

import android.content.Context;
import android.view.View;

import com.example.android.notepad.NoteEditor;

final class ReminderDeleteListener implements View.OnClickListener {
    final ReminderElement reminderNote;

    ReminderDeleteListener(ReminderElement reminderNote) {
        this.reminderNote = reminderNote;
    }

    @Override
    public final void onClick(View view) {
        Context mContext = this.reminderNote.deleteImage.getContext();
        if (mContext instanceof NoteEditor) {
            ((NoteEditor) mContext).deleteReminder();
        }
    }
}
