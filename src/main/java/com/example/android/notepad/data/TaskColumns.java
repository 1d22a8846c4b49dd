package com.example.android.notepad.data;

import android.content.ContentValues;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Column lists for notes and task lists, and filtering of content values by type.
 *
 */
public class TaskColumns extends ContentColumnsBase {

    /* package */ static String[] noteColumns = new String[] { "_id", "title",
            "content", "created", "modified", "favorite",
            "has_attachment", "prefix_uuid", "remind_id", "fold_id",
            "dirty", "need_reminded" };

    /* package */ static String[] taskColumns = new String[] { "_id",
            "name", "sort_key", "create_time",
            "last_update_time", "type", "uuid",
            "dirty" };

    /**
     * The type must be a key of NoteColumns.columnsByType; an unknown type gives a null list, and
     * building the set from it throws.
     */
    public static void retainColumns(ContentValues values, int type) {
        String[] allowedKeys = NoteColumns.columnsByType.get(type);
        int size = values.size();
        if (size > 0) {
            Set<String> keys = values.keySet();
            HashSet<String> set = new HashSet<>(Arrays.asList(allowedKeys));
            // keySet is a live view of values, so retainAll drops the unlisted keys from values
            // itself.
            keys.retainAll(set);
        }
    }

    TaskColumns() {
        super();
    }
}
