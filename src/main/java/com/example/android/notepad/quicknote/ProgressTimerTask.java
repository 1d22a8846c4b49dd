/*
 * Timer task that reports playback progress to the controller's playback callback while the player
 * runs, and cancels itself otherwise. Each run checks for a callback, a player, the player's own
 * playing state and the controller's isPlaying flag. It then sends the fraction played and the
 * position in milliseconds. Pausing or stopping therefore ends the task on its next run.
 */
package com.example.android.notepad.quicknote;

import com.example.android.notepad.quicknote.log.QuickNoteLog;

import java.util.TimerTask;

public final class ProgressTimerTask extends TimerTask {
    private static final String TAG = "QuickNoteRecorderController";

    private final QuickNoteRecorderController controller;

    public ProgressTimerTask(QuickNoteRecorderController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        QuickNoteLog.info(TAG, "TimerTaskMediaPlay run");
        try {
            boolean isPlaying = controller.playbackListener != null
                    && controller.mediaPlayer != null
                    && controller.mediaPlayer.isPlaying()
                    && controller.isPlaying;

            if (isPlaying) {
                // Example: 3,000 ms into a 12,000 ms file gives 0.25. A zero duration reports
                // progress 0 at position 0.
                float progress = 0;
                int currentPosition = 0;
                int duration = controller.mediaPlayer.getDuration();
                if (duration != 0) {
                    currentPosition = controller.mediaPlayer.getCurrentPosition();
                    QuickNoteLog.info(TAG, "onPlaying: " + currentPosition);
                    progress = (float) currentPosition / duration;
                }
                controller.playbackListener.onPlaybackProgress(progress, currentPosition);
            } else {
                cancel();
            }
        } catch (IllegalStateException e) {
            QuickNoteLog.info(TAG, "TimerTaskMediaPlay mMediaPlayer.getCurrentPosition: "
                    + e.getMessage());
            cancel();
        }
    }
}
