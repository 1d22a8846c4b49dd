package com.example.android.notepad;

/**
 * The periodic auto-save step: saves without leaving the editor and schedules the next run.
 */
final class AutoSaveRunnable implements Runnable {
    final EditorFragment fragment;

    AutoSaveRunnable(EditorFragment editorFragment) {
        fragment = editorFragment;
    }

    @Override
    public final void run() {
        // autoSaveWithTimer both saves and schedules the next run, so one run keeps the cycle
        // going.
        fragment.autoSaveWithTimer();
    }
}
