/*
 * Runs on the UI thread for each timer tick: refreshes the elapsed-time label and, once
 * recordedSeconds reaches 60, ends the recording and shows the maximum-length toast.
 */
package com.huawei.android.notepad.views;

import android.widget.Toast;

import com.example.android.notepad.R;

final class RecordingTickRunnable implements Runnable {

    final RecordingTimerTask timerTask;

    RecordingTickRunnable(RecordingTimerTask recordingTimerTask) {
        timerTask = recordingTimerTask;
    }

    @Override
    public final void run() {
        timerTask.activity.updateElapsedText();
        if (timerTask.activity.recordedSeconds >= 60L) {
            timerTask.activity.endRecording();
            Toast.makeText(timerTask.activity, R.string.dialog_notepad_record_max, 1).show();
        }
    }
}
