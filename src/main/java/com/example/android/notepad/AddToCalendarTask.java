package com.example.android.notepad;

import android.os.AsyncTask;

/**
 * Writes the note's time reminder into the calendar in the background, then leaves the editor.
 */
final class AddToCalendarTask extends AsyncTask<Void, Void, Void> {
    final EditorFragment fragment;

    AddToCalendarTask(EditorFragment editorFragment) {
        fragment = editorFragment;
    }

    @Override
    protected final Void doInBackground(Void... voids) {
        // Without an activity or a note manager the calendar write is skipped, but onPostExecute
        // still leaves the editor.
        if (fragment.getActivity() != null && fragment.noteManager != null) {
            fragment.autoAddToCalendar();
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        // Runs on the main thread whether or not the reminder was written.
        fragment.finishEditor();
    }
}
