package com.example.android.notepad;

import android.os.AsyncTask;

import com.example.android.notepad.util.NotepadUtils;

/**
 * Saves the note in the background when the editor is left, then quits: a tablet pane tells its
 * host, the stand-alone editor goes through the calendar step and finishes.
 */
class QuitSaveTask extends AsyncTask<Void, Void, Void> {
    final EditorFragment fragment;

    QuitSaveTask(EditorFragment editorFragment) {
        fragment = editorFragment;
    }

    @Override
    protected final Void doInBackground(Void... voids) {
        // The save holds EditorFragment.LOCK, as the share saves do, so saves under this lock
        // never overlap.
        synchronized (EditorFragment.LOCK) {
            if (fragment.noteManager != null) {
                fragment.noteManager.saveNote();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // A detached fragment skips the quit step; the save has already run.
        if (fragment.getActivity() == null) {
            return;
        }
        // Only a tablet pane outside the editor activity, with callbacks set, reports the quit to
        // its host.
        if (NotepadUtils.isPadMode(fragment.getActivity()) && fragment.mCallbacks != null
                && !NotepadUtils.isEditorActivity(fragment.getActivity())) {
            fragment.mCallbacks.onEditorQuit();
        } else {
            fragment.addRemindToCalendarOperation();
        }
    }
}
