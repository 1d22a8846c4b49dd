/*
 * Toggles a row's done state when its to-do icon is tapped, by starting a ToggleCompleteTask that
 * reads this listener's adapter and task off the UI thread. Of the bound task object, only its id
 * is used; the task is reloaded from storage.
 */
package com.example.android.notepad;

import android.view.View;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.quicknote.model.quickdata.TaskNoteData;

final class TodoIconClickListener implements View.OnClickListener {
    final TodoListAdapter mAdapter;
    final TaskNoteData mTaskData;

    TodoIconClickListener(TodoListAdapter adapter, TaskNoteData taskData) {
        this.mAdapter = adapter;
        this.mTaskData = taskData;
    }

    @Override
    public final void onClick(View view) {
        AppLog.info("ToDoListAdapter", "todoIcon click");
        new ToggleCompleteTask(this).execute(new Void[0]);
    }
}
