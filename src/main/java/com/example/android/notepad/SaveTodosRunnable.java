/*
 * Runnable that gives the fragment's runOnUiThread a SaveTodosToastRunnable, which shows the
 * to-dos saved toast.
 */
package com.example.android.notepad;

/**
 * 保存待办任务类
 *
 */
final class SaveTodosRunnable implements Runnable {
    final QuickNoteFragment controller;

    SaveTodosRunnable(QuickNoteFragment quickNoteFragment) {
        controller = quickNoteFragment;
    }

    @Override
    public final void run() {
        controller.runOnUiThread(new SaveTodosToastRunnable(this));
    }
}
