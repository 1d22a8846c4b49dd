package com.example.android.notepad;

import android.os.AsyncTask;

import com.example.android.notepad.util.NotepadUtils;

/**
 * Saves the note in the background. With saveAndQuitFlag set the editor is then left (a tablet
 * pane tells its host, the stand-alone editor goes through the calendar step and finishes);
 * otherwise the note stays open and switches to detail mode (2).
 */
final class SaveAndQuitTask extends AsyncTask<Void, Void, Void> {
    final EditorFragment fragment;

    SaveAndQuitTask(EditorFragment editorFragment) {
        fragment = editorFragment;
    }

    @Override
    protected final Void doInBackground(Void... voids) {
        synchronized (EditorFragment.LOCK) {
            if (fragment.noteManager != null) {
                fragment.noteManager.saveNote();
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        fragment.savingInProgress = false;
        fragment.hasCreatedNote = true;
        if (fragment.getActivity() == null) {
            return;
        }
        if (NotepadUtils.isPadMode(fragment.getActivity()) && fragment.mCallbacks != null
                && !NotepadUtils.isEditorActivity(fragment.getActivity())) {
            fragment.mCallbacks.onEditorQuit();
        } else if (fragment.saveAndQuitFlag) {
            fragment.addRemindToCalendarOperation();
        } else if (fragment.noteManager != null) {
            fragment.noteManager.setEditMode(2);
        }
    }
}
