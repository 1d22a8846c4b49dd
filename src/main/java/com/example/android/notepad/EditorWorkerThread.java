package com.example.android.notepad;

/**
 * Saves a changed note off the main thread, under the editor's save lock.
 */
final class EditorWorkerThread extends Thread {
    final EditorFragment fragment;

    EditorWorkerThread(EditorFragment editorFragment) {
        super("EditorWorkerThread");
        fragment = editorFragment;
    }

    @Override
    public final void run() {
        // This is the same LOCK AutoSaveTask holds, so this save waits for an auto-save in
        // progress.
        synchronized (EditorFragment.LOCK) {
            fragment.saveNoteIfChanged();
        }
    }
}
