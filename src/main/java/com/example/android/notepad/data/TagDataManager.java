package com.example.android.notepad.data;

import android.content.Context;

/**
 * Reads the categories (tags) table.
 */
public final class TagDataManager {
    private final NotesDataHelper dataHelper;

    public TagDataManager(Context context) {
        dataHelper = new NotesDataHelper(context);
    }

    /**
     * The number of categories, the default ones included.
     */
    public int getTagCount() {
        // Counts the collection that queryAllTags returns; nothing is cached here, so each call
        // queries again.
        return dataHelper.queryAllTags().size();
    }
}
