/*
 * Maps data type codes to the column names kept for that type; TaskColumns.retainColumns reads
 * this map.
 */
package com.example.android.notepad.data;

import android.util.SparseArray;

import com.example.android.notepad.quicknote.model.tasks.TaskContract;

/**
 * Column sets keyed by data type.
 *
 */
public final class NoteColumns extends NoteColumnsBase {

    public static final SparseArray<String[]> columnsByType = new SparseArray<>();

    static {
        // Only codes 1, 4, 5, 6 and 7 are registered; SparseArray.get returns null for any other
        // code.
        columnsByType.put(1, TaskColumns.noteColumns);
        columnsByType.put(4, TaskColumns.taskColumns);
        columnsByType.put(5, NOTE_PROJECTION);
        columnsByType.put(6, TAG_PROJECTION);
        columnsByType.put(7, TaskContract.getColumns());
    }

    protected NoteColumns() {}
}
