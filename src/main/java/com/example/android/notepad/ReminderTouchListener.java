package com.example.android.notepad;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.example.android.notepad.util.NotepadUtils;

/**
 * The reminder text view touch listening class
 *
 */
final class ReminderTouchListener implements View.OnTouchListener {

    /**
     * The parent class object
     */
    final ToDoEditorFragment fragment;

    ReminderTouchListener(ToDoEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN :
                if (fragment.getActivity() instanceof NotePadActivity && NotepadUtils.isTwoPaneMode(fragment.getActivity())
                        && fragment.taskData != null) {
                    Intent reminderIntent = new Intent(fragment.getActivity(), ToDoEditorActivity.class);
                    reminderIntent.putExtra("todo_data_key", fragment.taskData.getId());
                    // Editor type is false here, unlike the focus and description paths, which
                    // pass true.
                    reminderIntent.putExtra("todo_editor_type", false);
                    reminderIntent.putExtra("todo_add_reminder", true);
                    NotepadUtils.startActivitySafely(fragment, reminderIntent);
                    // Returning true consumes the press, so the reminder view does not also handle
                    // it.
                    return true;
                } else {
                    // Returning false lets the view's own handling, such as its click listener,
                    // run.
                    return false;
                }
            default:
                return false;
        }
    }
}
