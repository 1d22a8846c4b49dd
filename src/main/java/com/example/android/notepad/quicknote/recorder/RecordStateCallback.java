package com.example.android.notepad.quicknote.recorder;

/**
 * Reports the recording level while a RecognizerAgent session records; may be called off the
 * main thread.
 */
public interface RecordStateCallback {
    /**
     * state is the recorder's volume level, passed on unchanged.
     */
    void onStateChanged(int state);
}
