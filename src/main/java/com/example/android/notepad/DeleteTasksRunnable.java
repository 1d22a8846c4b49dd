/*
 * Deletes every selected to-do together with the note it points to, after clearing the selection
 * focus.
 */
package com.example.android.notepad;

import com.example.android.notepad.quicknote.model.quickdata.TaskNoteData;

final class DeleteTasksRunnable implements Runnable {

    final NotePadFragment fragment;

    DeleteTasksRunnable(NotePadFragment notePadFragment) {
        this.fragment = notePadFragment;
    }

    @Override
    public void run() {
        fragment.clearSelectionFocus();
        // toArray copies the ids, so the loop works on the selection as it stood at this point,
        // even if the set changes during the deletes.
        Long[] selectedIds = fragment.mParam.selectedIds.toArray
                (new Long[fragment.mParam.selectedIds.size()]);
        for (long item : selectedIds) {
            // Each task's note is deleted before the task itself. getTaskNoteById must return non-null
            // here.
            TaskNoteData taskNote = fragment.mTaskDataHelper.getTaskNoteById(item);
            String noteId = taskNote.getNotesId();
            fragment.mNoteDataHelper.deleteNoteById(noteId);
            fragment.mTaskDataHelper.deleteTaskNote(taskNote);
        }
    }
}
