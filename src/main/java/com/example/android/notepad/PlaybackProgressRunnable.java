/*
 * Polls the controller's MediaPlayer every 100 ms while it plays, storing position and length in
 * milliseconds and posting message 2 so that ControllerHandler reports progress. It stops once
 * isPlaying turns false after a pause, stop or completion. An interrupt is only logged, and the
 * loop continues.
 */
package com.example.android.notepad;

import com.example.android.notepad.log.AppLog;

final class PlaybackProgressRunnable implements Runnable {
    PlaybackProgressRunnable(NoteAudioController noteaudiocontroller) {
        controller = noteaudiocontroller;
    }

    @Override
    public final void run() {
        while (controller.mediaPlayer.isPlaying()) {
            try {
                controller.playPosition = controller.mediaPlayer.getCurrentPosition();
                controller.totalDuration = controller.mediaPlayer.getDuration();
                controller.handler.sendEmptyMessage(2);
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                AppLog.error("NoteEditorAudioControllor", "PlayingThread InterruptedException");
            }
        }
    }

    final NoteAudioController controller;
}
