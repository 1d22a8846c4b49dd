/*
 * Extends TagData with a note count read from the cursor's "number" column and formats it as text.
 * Display name, equality and hashing come from TagData unchanged.
 */
package com.example.android.notepad.data;

import android.content.Context;
import android.database.Cursor;

/**
 * tag viewdata
 */
public class TagViewData extends TagData {
    private int count;

    /**
     * constructor
     * @param cursor cursor
     */
    public TagViewData(Cursor cursor) {
        super(cursor);
        // Read from the cursor's current row, so the cursor must already be positioned on a row.
        this.count = cursor.getInt(cursor.getColumnIndex("number"));
    }

    @Override
    public final String getDisplayName(Context context) {
        return super.getDisplayName(context);
    }

    /**
     * get count text
     * @return String
     */
    public final String getCountText() {
        // A count of 7 gives " 7"; String.format uses the default locale.
        StringBuilder builder = new StringBuilder();
        builder.append(" ");
        builder.append(String.format("%d", Integer.valueOf(count)));
        return builder.toString();
    }

    @Override
    public boolean equals(Object o) {
        // Count plays no part, so two views that differ only in count compare as equal.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
