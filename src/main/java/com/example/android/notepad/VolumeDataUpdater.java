/*
 * RMS callback that passes each computed volume list, as the same object, to the waveform view and
 * then the manager, exactly as VolumeDataRecorder does.
 */
package com.example.android.notepad;

import com.example.android.notepad.quicknote.recorder.RmsCallback;

import java.util.ArrayList;

/**
 * 音量数据更新
 *
 */
final class VolumeDataUpdater implements RmsCallback {
    final QuickNoteFragment controller;

    VolumeDataUpdater(QuickNoteFragment quickNoteFragment) {
        controller = quickNoteFragment;
    }

    @Override
    public final void onRmsCalculated(ArrayList<Short> volumeDatas) {
        controller.mPlayWave.setVolumeDatas(volumeDatas);
        controller.mManager.setVolumeDatas(volumeDatas);
    }
}
