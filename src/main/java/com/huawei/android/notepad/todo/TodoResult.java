/*
 * Holds the task note and note that syncTaskNoteWithNote hands back. SaveTodoTask replaces the
 * presenter's copies with these. The fields are private with no setters, so a result does not
 * change after it is built.
 */
package com.huawei.android.notepad.todo;

import com.example.android.notepad.data.Noteable;
import com.example.android.notepad.quicknote.model.quickdata.TaskNoteData;

public final class TodoResult {
    private TaskNoteData taskNote = null;
    private Noteable note = null;

    public TodoResult(TaskNoteData taskNote, Noteable note) {
        this.taskNote = taskNote;
        this.note = note;
    }

    public final TaskNoteData getTaskNote() {
        return this.taskNote;
    }

    public final Noteable getNote() {
        return this.note;
    }
}
