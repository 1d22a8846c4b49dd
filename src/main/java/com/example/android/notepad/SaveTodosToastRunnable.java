/*
 * UI-thread runnable that shows a short saved-to-dos toast on the activity, reached through the
 * fragment of its parent SaveTodosRunnable.
 */
package com.example.android.notepad;

import android.widget.Toast;

/**
 * 保存待办任务显示提示信息类
 *
 */
final class SaveTodosToastRunnable implements Runnable {
    final SaveTodosRunnable parentTask;

    SaveTodosToastRunnable(SaveTodosRunnable saveTodosRunnable) {
        parentTask = saveTodosRunnable;
    }

    @Override
    public final void run() {
        Toast.makeText(parentTask.controller.mActivity, R.string.toast_save_todos,
                Toast.LENGTH_SHORT).show();
    }
}
