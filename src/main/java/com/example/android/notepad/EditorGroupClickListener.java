/*
 * Handles taps on the to-do editor's check icon, importance group and description group. The first
 * two change the task and then save it in the same order each time: copy the task into the note,
 * update the note, then sync the task record with it. A description tap either opens the separate
 * editor activity in two-pane mode or switches this fragment into edit mode with the cursor at the
 * end of the description.
 */
package com.example.android.notepad;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.example.android.notepad.util.NotePadReporter;
import com.example.android.notepad.util.NotepadUtils;
import com.example.android.notepad.util.NotesUtils;

/**
 * The click listener of editor group
 *
 */
final class EditorGroupClickListener implements View.OnClickListener {

    /**
     * The parent class object
     */
    final ToDoEditorFragment fragment;

    EditorGroupClickListener(ToDoEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Without task data or a notes helper, no tap has any effect.
        if (fragment.taskData == null || fragment.mNotesDataHelper == null) {
            return;
        }
        Intent intent;
        switch (view.getId()) {
            // Toggles completion: a completed task (state 1) becomes incomplete, and any other
            // state becomes complete.
            case R.id.todo_title_img:
                // State 1 means the task is completed
                if (fragment.completeState == 1) {
                    fragment.setTaskIncomplete();
                } else {
                    fragment.setTaskComplete();
                }
                fragment.syncTaskToNote();
                fragment.mNotesDataHelper.updateNote(fragment.noteData);
                fragment.mTaskDataHelper.syncTaskNoteWithNote(fragment.taskData, fragment.noteData, fragment.mNotesDataHelper);
                break;
            case R.id.importance_group:
                // Importance is stored as 1 or 0, and the icon switches between the red and the
                // plain drawable.
                if (fragment.importanceChecked) {
                    fragment.importanceChecked = false;
                    fragment.taskData.setImportance(0);
                    fragment.importanceIcon.setBackground(
                            fragment.getResources().getDrawable(R.drawable.ic_notepad_list_important));
                    NotePadReporter.reportToDoUnImportantClose(fragment.getActivity());
                } else {
                    fragment.importanceChecked = true;
                    fragment.taskData.setImportance(1);
                    fragment.importanceIcon.setBackground(
                            fragment.getResources().getDrawable(R.drawable.ic_notepad_list_important_red));
                    NotePadReporter.reportToDoImportantOpen(fragment.getActivity());
                }
                // savingInProgress is set only while the new state differs from isImportant.
                // Toggling back to that value clears the flag.
                if (fragment.isImportant != fragment.importanceChecked) {
                    fragment.savingInProgress = true;
                } else {
                    fragment.savingInProgress = false;
                }

                // Keeps the switch in step with the group tap.
                fragment.importanceSwitch.setChecked(fragment.importanceChecked);
                fragment.syncTaskToNote();
                fragment.mNotesDataHelper.updateNote(fragment.noteData);
                fragment.mTaskDataHelper.syncTaskNoteWithNote(fragment.taskData,
                        fragment.noteData, fragment.mNotesDataHelper);
                break;
            case R.id.description_group:
                if (fragment.getActivity() instanceof NotePadActivity
                        && NotepadUtils.isTwoPaneMode(fragment.getActivity())) {
                    intent = new Intent(fragment.getActivity(), ToDoEditorActivity.class);
                    intent.putExtra("todo_data_key", fragment.taskData.getId());
                    intent.putExtra("todo_editor_type", true);
                    intent.putExtra("todo_edit_title", false);
                    NotepadUtils.startActivitySafely(fragment, intent);
                } else {
                    ToDoEditorFragment.enterEditMode(fragment);
                    ToDoEditorFragment.showEditMode(fragment);
                    // Edit mode is entered even when the edit box is missing; only the focus and
                    // keyboard steps are skipped.
                    if (fragment.descriptionEdit == null) {
                        return;
                    }
                    fragment.descriptionEdit.requestFocus();
                    NotesUtils.showSoftInput(fragment.descriptionEdit);
                    // Puts the cursor after the last character of any existing text.
                    if (!TextUtils.isEmpty(fragment.descriptionEdit.getText())) {
                        fragment.descriptionEdit.setSelection(fragment.descriptionEdit.getText().length());
                    }
                }
                break;
            default:
                break;
        }
    }
}
