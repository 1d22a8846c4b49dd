/*
 * Audio focus callback for the to-do editor's voice playback. Gaining focus starts the blink
 * timer, resumes the player and shows the pause icon. Losing focus pauses the player, shows the
 * play icon and stops the timer.
 */
package com.example.android.notepad;

import com.example.android.notepad.quicknote.AudioFocusCallback;

/**
 * 创建待办音频焦点变更回调
 *
 */
final class ToDoVoiceCallback implements AudioFocusCallback{
    final ToDoEditorFragment controller;

    ToDoVoiceCallback(ToDoEditorFragment toDoEditorFragment) {
        controller = toDoEditorFragment;
    }

    @Override
    public final void onAudioFocusGained() {
        // startBlinkTimer runs before playback restarts.
        ToDoEditorFragment.startBlinkTimer(controller);
        // The player and the icon view are each checked for null separately, so either may be
        // absent while the other still updates.
        if (controller.audioPlayer != null) {
            controller.audioPlayer.start();
        }
        if (controller.recordPlayImage != null) {
            // While audio plays, the button shows the pause icon and description; the play icon
            // returns when focus is lost.
            controller.recordPlayImage.setImageDrawable(
                    controller.getResources().getDrawable(R.drawable.ic_voice_pause));
            controller.recordPlayImage.setContentDescription(
                    controller.getString(R.string.content_description_audio_pause));
        }
    }

    @Override
    public final void onAudioFocusLost() {
        if (controller.audioPlayer != null) {
            controller.audioPlayer.pause();
        }
        if (controller.recordPlayImage != null) {
            controller.recordPlayImage.setImageDrawable(
                    controller.getResources().getDrawable(R.drawable.ic_voice_play));
            controller.recordPlayImage.setContentDescription(
                    controller.getString(R.string.content_description_audio_play));
        }
        // The timer stops last, after the player is paused and the icon is reset.
        controller.stopBlinkTimer();
    }
}
