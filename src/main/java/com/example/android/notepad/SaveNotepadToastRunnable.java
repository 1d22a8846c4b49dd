/*
 * UI-thread runnable that shows a short saved-note toast on the activity, reached through the
 * fragment of its parent SaveNotepadRunnable.
 */
package com.example.android.notepad;

import android.widget.Toast;

/**
 * 保存笔记后提示任务类
 *
 */
final class SaveNotepadToastRunnable implements Runnable {
    final SaveNotepadRunnable parentTask;

    SaveNotepadToastRunnable(SaveNotepadRunnable saveNotepadRunnable) {
        parentTask = saveNotepadRunnable;
    }

    @Override
    public final void run() {
        Toast.makeText(parentTask.controller.mActivity, R.string.toast_save_notepad,
                Toast.LENGTH_SHORT).show();
    }
}
