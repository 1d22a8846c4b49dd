/*
 * Receives one RMS value per 40 ms chunk of a WAV file.
 */
package com.example.android.notepad.quicknote.recorder;

import java.util.ArrayList;

public interface RmsCallback {
    void onRmsCalculated(ArrayList<Short> rms);
}
