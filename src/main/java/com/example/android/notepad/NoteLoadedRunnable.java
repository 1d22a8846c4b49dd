/*
 * Runs once an EditorFragment's note has loaded: it shows attachments only when editable,
 * refreshes the menu, may offer the calendar dialog, saves, then finishes the editor if a quit was
 * requested.
 */
package com.example.android.notepad;

import android.view.View;

import com.example.android.notepad.reminder.Reminder;

final class NoteLoadedRunnable implements Runnable {

    final EditorFragment fragment;

    NoteLoadedRunnable(EditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setAttachmentsVisibility(fragment.isEditable() ? View.VISIBLE : View.GONE);
        fragment.getActivity().invalidateOptionsMenu();
        boolean switchOpen = fragment.addCalendarPrefs.getBoolean("addCalendarSwitch_default",
                true);
        Reminder r = fragment.noteManager.getReminder();
        // The dialog needs the switch on (true when never set), a type 1 reminder, and one not yet
        // expired.
        if (switchOpen && r != null && r.type == 1 && !Reminder
                .isExpired(fragment.getActivity(), r)) {
            EditorFragment.showCalendarDialog(fragment);
        }
        fragment.saveNoteIfEditable();
        // Checked after the save, so finishing keeps the note stored.
        if (fragment.quitRequested) {
            fragment.finishEditor();
        }
    }
}
