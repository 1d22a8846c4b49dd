/*
 * Receives the recorder's volume value whenever it changes.
 */
package com.example.android.notepad.quicknote.recorder;

public interface VolumeListener {
    void onVolumeChanged(int volume);
}
