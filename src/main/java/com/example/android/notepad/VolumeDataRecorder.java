/*
 * RMS callback that hands each computed volume list to both the playback waveform view and the
 * manager, passing the same list object to both.
 */
package com.example.android.notepad;

import com.example.android.notepad.quicknote.recorder.RmsCallback;

import java.util.ArrayList;

/**
 * 音量数据录音类
 *
 */
final class VolumeDataRecorder implements RmsCallback {
    final QuickNoteFragment controller;

    VolumeDataRecorder(QuickNoteFragment quickNoteFragment) {
        controller = quickNoteFragment;
    }

    @Override
    public final void onRmsCalculated(ArrayList<Short> volumeDatas) {
        controller.mPlayWave.setVolumeDatas(volumeDatas);
        controller.mManager.setVolumeDatas(volumeDatas);
    }
}
