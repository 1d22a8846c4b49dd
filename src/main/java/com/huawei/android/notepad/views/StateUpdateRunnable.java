/*
 * Runs on the UI thread with one recorder state value and passes it, cast to short, to the
 * activity's waveform drawer as a volume sample.
 */
package com.huawei.android.notepad.views;

final class StateUpdateRunnable implements Runnable {

    final RecordStateListener listener;
    final int state;

    StateUpdateRunnable(RecordStateListener recorderStateListener, int state) {
        listener = recorderStateListener;
        this.state = state;
    }

    @Override
    public final void run() {
        listener.activity.recordWaveDrawer.addVolume((short) state);
    }
}
