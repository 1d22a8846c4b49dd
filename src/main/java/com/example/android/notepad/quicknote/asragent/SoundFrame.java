/*
 * Holds one audio frame as a byte array and its size; the copying constructor takes length bytes
 * starting at startIndex and records length as the size.
 */
package com.example.android.notepad.quicknote.asragent;

public class SoundFrame {
    byte[] mData;

    int mFrameSize;

    public SoundFrame() {
        this(0);
    }

    public SoundFrame(int frameSize) {
        this.mFrameSize = frameSize;
        this.mData = new byte[1280];
    }

    public SoundFrame(byte[] data, int startIndex, int length) {
        mData = new byte[length];
        for (int i = 0; i < length; i++) {
            mData[i] = data[i + startIndex];
        }
        mFrameSize = length;
    }
}
