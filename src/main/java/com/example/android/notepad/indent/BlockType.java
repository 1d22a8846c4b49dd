/*
 * Holds a block's kind as a number parsed from a name, plus a level that callers set.
 */
package com.example.android.notepad.indent;

public class BlockType {
    //The type of current block
    public int mType;    
    //The level of current block
    private int level;

    /**
     * Names match case-insensitively (Text 1, Attachment 2, Bullet 3); any other name, or null,
     * leaves mType at 0.
     */
    public BlockType(String value) {
        if ("Text".equalsIgnoreCase(value)) {
            mType = 1;
        } else if ("Attachment".equalsIgnoreCase(value)) {
            mType = 2;
        } else if ("Bullet".equalsIgnoreCase(value)) {
            mType = 3;
        }
    }
    public final int getLevel() {
        return level;
    }
    public final void setLevel(int level) {
        this.level = level;
    }	
}
