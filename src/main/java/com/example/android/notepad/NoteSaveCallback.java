/*
 * Holds a save state and a timestamp. The state is 0 until reset sets it to 2; no shown member
 * sets any other value.
 */
package com.example.android.notepad;

public final class NoteSaveCallback {
    private int state;
    private long timestamp;

    public final int getState() {
        return this.state;
    }

    public final void reset() {
        this.state = 2;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(long j) {
        this.timestamp = j;
    }
}
