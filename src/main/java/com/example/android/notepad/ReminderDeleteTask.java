/*
 * Deletes the note's reminder on AsyncTask's background thread, then finishes the activity on the
 * UI thread in onPostExecute.
 */
package com.example.android.notepad;

import android.os.AsyncTask;

final class ReminderDeleteTask extends AsyncTask {

    final EditorFragment fragment;

    ReminderDeleteTask(EditorFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        fragment.noteManager.deleteReminder();
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        fragment.getActivity().finish();
    }
}
