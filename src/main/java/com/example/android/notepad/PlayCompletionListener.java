/*
 * Forwards MediaPlayer completion to the controller's callback as onPlayComplete. It is set once
 * in NoteAudioController's constructor and does nothing after onDestroy clears the callback.
 */
package com.example.android.notepad;

import android.media.MediaPlayer;

final class PlayCompletionListener implements
        android.media.MediaPlayer.OnCompletionListener {
    PlayCompletionListener(NoteAudioController noteaudiocontroller) {
        controller = noteaudiocontroller;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaplayer) {
        if (controller.callback != null) {
            controller.callback.onPlayComplete();
        }
    }

    final NoteAudioController controller;
}
