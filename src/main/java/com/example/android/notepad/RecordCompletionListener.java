/*
 * When playback ends, resets the play icon, shows the full recorded duration and stops the blink
 * timer. The fragment is reached through the click listener that registered this callback.
 */
package com.example.android.notepad;

import android.media.MediaPlayer;

import com.example.android.notepad.util.NotepadUtils;

final class RecordCompletionListener implements MediaPlayer.OnCompletionListener {

    final RecordClickListener recordListener;

    RecordCompletionListener(RecordClickListener recordListener) {
        this.recordListener = recordListener;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        recordListener.fragment.recordPlayImage.setImageDrawable(recordListener.fragment.getResources().getDrawable(R.drawable.ic_voice_play));
        recordListener.fragment.recordSizeText.setText(NotepadUtils.formatDuration(recordListener.fragment.audioDuration));
        recordListener.fragment.stopBlinkTimer();
    }
}
