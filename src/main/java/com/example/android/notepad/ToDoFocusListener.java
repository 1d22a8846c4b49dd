package com.example.android.notepad;

import android.content.Intent;
import android.view.View;

import com.example.android.notepad.util.NotepadUtils;

/**
 * Focus listener of the title and description edit boxes
 *
 */
final class ToDoFocusListener implements View.OnFocusChangeListener {

    /**
     * The parent class object
     */
    final ToDoEditorFragment fragment;

    ToDoFocusListener(ToDoEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Losing focus is ignored.
        if (hasFocus) {
            if (fragment.getActivity() instanceof NotePadActivity && NotepadUtils.isTwoPaneMode(fragment.getActivity())
                    && fragment.taskData != null) {
                Intent titleIntent = new Intent(fragment.getActivity(), ToDoEditorActivity.class);
                titleIntent.putExtra("todo_data_key", fragment.taskData.getId());
                titleIntent.putExtra("todo_editor_type", true);
                // Any view other than the title, such as the description box, sets title editing
                // to false.
                if (view.getId() == R.id.title) {
                    titleIntent.putExtra("todo_edit_title", true);
                } else {
                    titleIntent.putExtra("todo_edit_title", false);
                }

                // Both boxes drop focus before the activity starts, and a later focus gain runs
                // this listener again.
                if (fragment.descriptionEdit != null) {
                    fragment.descriptionEdit.clearFocus();
                }

                if (fragment.titleEdit != null) {
                    fragment.titleEdit.clearFocus();
                }

                NotepadUtils.startActivitySafely(fragment, titleIntent);
            } else {
                ToDoEditorFragment.enterEditMode(fragment);
                ToDoEditorFragment.showEditMode(fragment);
            }
        }
    }
}
