/*
 * Receives recorder state callbacks and forwards each state value to the UI thread in a
 * StateUpdateRunnable, which feeds it to the waveform drawer as a volume.
 */
package com.huawei.android.notepad.views;

final class RecordStateListener implements com.example.android.notepad.quicknote.recorder.RecordStateCallback {

    final TodoCreateActivity activity;

    RecordStateListener(TodoCreateActivity activity) {
        this.activity = activity;
    }

    RecordStateListener(TodoCreateActivity activity, byte marker) {
        this(activity);
    }

    @Override
    public final void onStateChanged(int state) {
        activity.runOnUiThread(new StateUpdateRunnable(this, state));
    }
}
