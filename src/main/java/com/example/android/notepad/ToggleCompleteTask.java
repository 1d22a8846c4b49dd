/*
 * Flips a to-do's complete flag off the UI thread and rewrites the note that backs it to match. It
 * reloads the task by id instead of using the bound copy, then reports the new state. It rebuilds
 * the linked note's plain content, title, reminder link and HTML body, and asks TaskDataHelper to
 * sync the task and note together. A task that cannot be found stops the work. If the note cannot
 * be found, the flipped flag is never passed to syncTaskNoteWithNote.
 */
package com.example.android.notepad;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.example.android.notepad.data.Noteable;
import com.example.android.notepad.note.NoteElement;
import com.example.android.notepad.quicknote.model.quickdata.TaskNoteData;
import com.example.android.notepad.util.NotePadReporter;

final class ToggleCompleteTask extends AsyncTask {
    final TodoIconClickListener mClickListener;

    ToggleCompleteTask(TodoIconClickListener listener) {
        super();
        this.mClickListener = listener;
    }

    @Override
    protected final Object doInBackground(Object[] param) {
        TaskNoteData taskNoteData = mClickListener.mAdapter.mTaskDataHelper
                .getTaskNoteById(mClickListener.mTaskData.getId());
        if (taskNoteData != null) {
            // A value of 0 means not done and becomes 1; any other value becomes 0.
            taskNoteData.setComplete(taskNoteData.getComplete() == 0 ? 1 : 0);
            if (taskNoteData.getComplete() != 0) {
                NotePadReporter.reportToDoDone(mClickListener.mAdapter.mContext);
            } else {
                NotePadReporter.reportNeedToDo(mClickListener.mAdapter.mContext);
            }

            // An empty title falls back to the tab_note string for the text written into the note.
            String sourceString = TextUtils.isEmpty(taskNoteData.getTitle()) ? mClickListener
                    .mAdapter.mContext.getString(R.string.tab_note)
                    : taskNoteData.getTitle().toString();
            // True when the task is now not done. It selects the 0 state digit, the "- " title
            // prefix and the reminder need; done tasks get 1 and the check-mark prefix.
            boolean complete = taskNoteData.getComplete() == 0;
            Noteable note = mClickListener.mAdapter.mNotesDataHelper
                    .getNoteByPrefixUuid(taskNoteData.getNotesId());
            if (note != null) {
                // The content is the Bullet tag, the state digit and the text. For example, a task
                // titled Buy milk that is now done gives "Bullet|1Buy milk".
                note.setContent(complete ? ("Bullet|0" + sourceString) : ("Bullet|1" + sourceString));
                note.setTitle(
                        TextUtils.isEmpty(taskNoteData.getTitle()) ? mClickListener.mAdapter.mContext
                                .getString(R.string.tab_note)
                                : ((complete ? "- " : "\u221a ") + taskNoteData.getTitle().toString()));
                note.setRelatedReminderUuid(TextUtils.isEmpty(taskNoteData.getReminderId()) ? ""
                        : taskNoteData.getReminderId());
                note.setHasTodo(true);
                // The note is marked as needing a reminder while the task is not done.
                note.setNeedReminder(complete);
                // The HTML body mirrors the plain content: a single Bullet element holding the
                // state digit and a font-wrapped copy of the text.
                note.setHtmlContent(
                        new StringBuffer("<note><element type=\"").append(NoteElement.Type.Bullet)
                                .append("\">").append(complete ? "0" : "1").append("<hw_font size =\"1.0\">")
                                .append(sourceString).append("</hw_font>").append("</element></note>")
                                .toString());
                // The modified time is stamped before the tag references are fixed and the task
                // and note are synced.
                note.setModifiedTime(System.currentTimeMillis());
                mClickListener.mAdapter.mNotesDataHelper.fixTagReference(note);

                // The task and note are synced together only after the note is fully rebuilt.
                mClickListener.mAdapter.mTaskDataHelper
                        .syncTaskNoteWithNote(taskNoteData, note, mClickListener.mAdapter.mNotesDataHelper);
            }
        }
        return null;
    }
}
