/*
 * Audio focus callback for the quick note. Gaining focus calls playMedia; losing it pauses
 * recorder playback when a recorder exists.
 */
package com.example.android.notepad;

import com.example.android.notepad.quicknote.AudioFocusCallback;

/**
 * 音频聚焦变化回调类
 *
 */
final class QuickNoteCallback implements AudioFocusCallback{
    final QuickNoteFragment controller;

    QuickNoteCallback(QuickNoteFragment quickNoteFragment) {
        controller = quickNoteFragment;
    }

    @Override
    public final void onAudioFocusGained() {
        controller.playMedia();
    }

    @Override
    public final void onAudioFocusLost() {
        if (controller.mRecorder != null) {
            controller.mRecorder.pausePlayback();
        }
    }
}
