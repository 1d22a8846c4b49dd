/*
 * Read by applyTabSpan: mType 1 to 6 picks the indent or bullet span class, and level and subLevel
 * become its level and count.
 */
package com.example.android.notepad.spanstore;

public class SpanRecord {
    public int mType;
    public int level;
    public int subLevel;

    public SpanRecord() {
        this.mType = 1;
        this.level = 1;
        this.subLevel = 1;
    }

    public SpanRecord(int mType, int level, int subLevel) {
        this.mType = mType;
        this.level = level;
        this.subLevel = subLevel;
    }
}
