package com.example.android.notepad;

/**
 * 保存记事本任务类
 *
 */
final class SaveNotepadRunnable implements Runnable {
    final QuickNoteFragment controller;

    SaveNotepadRunnable(QuickNoteFragment quickNoteFragment) {
        controller = quickNoteFragment;
    }

    @Override
    public final void run() {
        // Hands runOnUiThread a runnable that shows the note-saved toast.
        controller.runOnUiThread(new SaveNotepadToastRunnable(this));
    }
}
