package com.example.android.notepad;

import android.os.AsyncTask;

import com.example.android.notepad.log.AppLog;

/**
 * Saves the note off the main thread while the editor stays open. Runnables given to execute
 * run after the save, on the same thread.
 */
final class AutoSaveTask extends AsyncTask<Runnable, Void, Void> {
    final EditorFragment fragment;

    AutoSaveTask(EditorFragment editorFragment) {
        fragment = editorFragment;
    }

    @Override
    protected final Void doInBackground(Runnable... runnables) {
        // This is the same LOCK EditorWorkerThread holds, so this save waits for a save from that
        // thread.
        synchronized (EditorFragment.LOCK) {
            if (fragment.noteManager != null) {
                AppLog.info("EditorFragment", "AutoSaveTask save note");
                fragment.noteManager.saveNote();
            }
        }
        // The follow-up runnables run on the background thread after the lock is released. They
        // run even when there was no note manager to save.
        if (runnables != null) {
            for (Runnable runnable : runnables) {
                runnable.run();
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        // Back on the main thread: the saving flag clears and the note counts as created from now
        // on.
        fragment.savingInProgress = false;
        fragment.hasCreatedNote = true;
    }
}
