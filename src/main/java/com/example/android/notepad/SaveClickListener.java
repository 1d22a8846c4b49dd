/*
 * Click handler that saves the to-do via saveTask(false), unlike FinishActivityClickListener,
 * which passes true and closes the activity.
 */
package com.example.android.notepad;

import android.view.View;

/**
 * 保存对象点击监听器
 *
 */
final class SaveClickListener implements View.OnClickListener {
    final ToDoEditorFragment fragment;

    SaveClickListener(ToDoEditorFragment toDoEditorFragment) {
        fragment = toDoEditorFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.saveTask(false);
    }
}
