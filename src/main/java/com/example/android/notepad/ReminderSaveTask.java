/*
 * Saves the reminder through noteManager.saveReminder(true) in the background, then acts on its
 * integer result on the UI thread.
 */
package com.example.android.notepad;

import android.os.AsyncTask;
import android.widget.Toast;

final class ReminderSaveTask extends AsyncTask {

    final EditorFragment fragment;

    ReminderSaveTask(EditorFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fragment.noteManager.saveReminder(true);
    }

    @Override
    public void onPostExecute(Object result) {
        Integer processNum = (Integer) result;
        // A result of 0 sends message 1205 to the fragment's handler, 1 shows the
        // error_info_illegal_remidner_params toast, and any other value does nothing.
        if (processNum.intValue() == 0) {
            fragment.mHandler.sendEmptyMessage(1205);
        } else if (1 == processNum.intValue()) {
            Toast.makeText(fragment.getActivity(), R.string.error_info_illegal_remidner_params,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
