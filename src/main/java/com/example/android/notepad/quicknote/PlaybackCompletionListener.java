/*
 * Forwards the MediaPlayer's end-of-playback event to the controller, which stops and releases the
 * player and then reports onPlaybackStopped.
 */
package com.example.android.notepad.quicknote;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    private final QuickNoteRecorderController controller;

    PlaybackCompletionListener(QuickNoteRecorderController controller) {
        this.controller = controller;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        controller.onPlaybackCompleted();
    }
}
