/*
 * Forwards the waveform list that QuickNoteFiles.loadWaveform delivers for a loaded file to the
 * controller's callback as onWaveform; nothing is forwarded once the callback is null.
 */
package com.example.android.notepad;

import com.example.android.notepad.quicknote.recorder.RmsCallback;

import java.util.ArrayList;

final class WaveformListener implements RmsCallback {
    WaveformListener(NoteAudioController noteaudiocontroller) {
        controller = noteaudiocontroller;
    }

    @Override
    public final void onRmsCalculated(ArrayList<Short> arraylist) {
        if (controller.callback != null) {
            controller.callback.onWaveform(arraylist);
        }
    }

    final NoteAudioController controller;
}
