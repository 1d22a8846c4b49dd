/*
 * Click handler that saves the to-do through saveTask(true) and then finishes the given activity.
 */
package com.example.android.notepad;

import android.app.Activity;
import android.view.View;

/**
 * 关闭Activity窗口点击监听类
 *
 */
final class FinishActivityClickListener implements View.OnClickListener {
    final ToDoEditorFragment controller;
    final Activity context;

    FinishActivityClickListener(ToDoEditorFragment toDoEditorFragment, Activity activity) {
        controller = toDoEditorFragment;
        context = activity;
    }

    @Override
    public final void onClick(View view) {
        // Saving runs first, so it happens before finish() starts closing the activity.
        controller.saveTask(true);
        context.finish();
    }
}
