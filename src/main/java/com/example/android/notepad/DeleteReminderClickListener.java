/*
 * Removes the reminder from a to-do when its delete icon is tapped. It clears the reminder fields
 * on the task, deletes the stored reminder, shows the no-reminder view and writes the change
 * through to the note and task records.
 */
package com.example.android.notepad;

import android.view.View;

import com.example.android.notepad.util.NotePadReporter;

/**
 * The listening class of the deleted reminder button
 *
 */
final class DeleteReminderClickListener implements View.OnClickListener {

    /**
     * The parent class object
     */
    final ToDoEditorFragment fragment;

    DeleteReminderClickListener(ToDoEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.del_remd_image:
                NotePadReporter.reportToDoRemdImageDelete(fragment.getActivity());
                // Reminder fields are reset to empty strings and zeros. With no task loaded, the
                // stored reminder is still deleted and the view is still updated.
                if (fragment.taskData != null) {
                    fragment.taskData.setReminderId("");
                    fragment.taskData.setReminderType(0);
                    fragment.taskData.setReminderData("");
                    fragment.taskData.setReminderTime(0L);
                }
                ToDoEditorFragment.deleteReminder(fragment, fragment.mReminder);
                fragment.showNoReminderView();
                fragment.syncTaskToNote();
                // The note is updated first, and then the task record is synced from it.
                fragment.mNotesDataHelper.updateNote(fragment.noteData);
                fragment.mTaskDataHelper.syncTaskNoteWithNote(fragment.taskData,
                        fragment.noteData, fragment.mNotesDataHelper);
                break;
            default:
                break;
        }
    }
}
