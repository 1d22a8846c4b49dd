package com.example.android.notepad;

import com.example.android.notepad.log.AppLog;

/**
 * Saves content received from a share intent, off the main thread and under the save lock.
 */
final class SaveShareContentThread extends Thread {
    final EditorFragment fragment;

    SaveShareContentThread(EditorFragment editorFragment) {
        super("SaveShareContentThread");
        fragment = editorFragment;
    }

    @Override
    public final void run() {
        // This is the same lock QuitSaveTask and ShareTask save under.
        synchronized (EditorFragment.LOCK) {
            if (fragment.noteManager != null) {
                AppLog.info("EditorFragment", "save share content");
                fragment.noteManager.saveNote();
                // The flag is set only when a noteManager was there to save.
                fragment.hasCreatedNote = true;
            }
        }
    }
}
