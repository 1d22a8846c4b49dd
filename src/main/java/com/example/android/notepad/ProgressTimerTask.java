/*
 * Timer task that, on each run on the timer thread, posts a ProgressUpdateRunnable to the UI
 * thread to refresh the playback time.
 */
package com.example.android.notepad;

import android.app.Activity;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {

    /**
     * The parent class object
     */
    final ToDoEditorFragment fragment;

    ProgressTimerTask(ToDoEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Activity activity = fragment.getActivity();
        // Skipped once the fragment has no activity.
        if (activity != null) {
            activity.runOnUiThread(new ProgressUpdateRunnable(this));
        }
    }
}
