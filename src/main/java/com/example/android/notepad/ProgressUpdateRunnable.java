/*
 * Runs on the UI thread and shows the audio player's current position as formatted time, capped at
 * the recorded duration.
 */
package com.example.android.notepad;

import com.example.android.notepad.util.NotepadUtils;

final class ProgressUpdateRunnable implements Runnable {

    final ProgressTimerTask timerTask;

    ProgressUpdateRunnable(ProgressTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public final void run() {
        if (timerTask.fragment.audioPlayer != null) {
            // A position past audioDuration shows the duration instead, so the text never runs
            // beyond the total length.
            if (timerTask.fragment.audioPlayer.getCurrentPosition() > timerTask.fragment.audioDuration) {
                timerTask.fragment.recordSizeText.setText(NotepadUtils.formatDuration(timerTask.fragment.audioDuration));
            } else {
                timerTask.fragment.recordSizeText.setText(NotepadUtils.formatDuration(timerTask.fragment.audioPlayer.getCurrentPosition()));
            }
        }
    }
}
