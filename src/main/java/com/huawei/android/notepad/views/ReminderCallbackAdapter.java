package com.huawei.android.notepad.views;

import com.example.android.notepad.quicknote.AudioFocusCallback;

/**
 * Pauses the to-do's playback when another source takes the audio focus.
 */
final class ReminderCallbackAdapter implements AudioFocusCallback {

    final TodoCreateActivity activity;

    ReminderCallbackAdapter(TodoCreateActivity context) {
        activity = context;
    }

    @Override
    public final void onAudioFocusLost() {
        activity.pausePlayback();
    }

    @Override
    public final void onAudioFocusGained() {
        // Playback is resumed only by the user.
    }
}
