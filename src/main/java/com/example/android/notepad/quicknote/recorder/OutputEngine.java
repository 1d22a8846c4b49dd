/*
 * Operations the recording thread uses to start and end an engine, fill its buffer at the write
 * index and drain frames.
 */
package com.example.android.notepad.quicknote.recorder;

public interface OutputEngine {
    void startEngine();

    void endEngine();

    byte[] getBuffer();

    int getWriteIndex();

    void outputData();

    void increaseWriteIndex(int increaseLength);
}
