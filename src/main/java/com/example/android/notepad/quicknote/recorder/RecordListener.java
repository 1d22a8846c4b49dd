/*
 * Receives elapsed seconds during recording and the saved file path, which may be null.
 */
package com.example.android.notepad.quicknote.recorder;

public interface RecordListener {
    void onRecordTimeChanged(int time);

    void onRecordFinished(String path);
}
