/*
 * Dialog click listener that sends any button press to the editor's updateAudioPlayback, whatever
 * the which value; it keeps only the editor reference.
 */
package com.example.android.notepad;

import android.content.DialogInterface;

/**
 * Audio playback listening class
 *
 */
final class DeleteAudioListener implements DialogInterface.OnClickListener {

    /**
     * The parent class object
     */
    private final EditorFragment fragment;

    DeleteAudioListener(EditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.updateAudioPlayback();
    }
}
