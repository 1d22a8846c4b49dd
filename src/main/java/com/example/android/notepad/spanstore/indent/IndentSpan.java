package com.example.android.notepad.spanstore.indent;

import com.example.android.notepad.indent.BlockType;

/**
 * Indent span that also carries the type of the block it covers, with BlockType's values: 1 text,
 * 2 attachment, 3 bullet (a to-do line, whose text starts with "0" when open and "1" when done).
 */
public class IndentSpan extends com.example.android.notepad.indent.IndentSpan {
    public int mType;

    public IndentSpan(String blockType) {
        super();
        // The block type string is converted once here; mType holds BlockType's number for it.
        mType = new BlockType(blockType).mType;
    }
}
