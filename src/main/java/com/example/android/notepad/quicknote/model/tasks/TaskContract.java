/*
 * Holds fixed content URIs for the tasks and task-categories tables under one provider authority,
 * and the task table's column names, which callers read through getColumns.
 */
package com.example.android.notepad.quicknote.model.tasks;

import android.net.Uri;

public final class TaskContract {
    public static final Uri tasksUri = Uri.parse("content://com.google.provider.NotePad/tasks_table");
    public static final Uri categoriesUri = Uri.parse("content://com.google.provider.NotePad/tasks_categories_table");
    /**
     * Same as tasksUri plus a trailing slash, so appended text becomes a child path segment.
     */
    public static final Uri tasksItemUri = Uri.parse("content://com.google.provider.NotePad/tasks_table/");
    /**
     * Kept private because arrays are mutable; every caller gets its own clone instead.
     */
    private static final String[] columns = {"_id", "body", "body_size", "body_truncated", "categories_id", "complete", "date_completed", "due_date", "importance", "ordina_date", "recurrence_id", "regenerate", "reminder_id", "sensitivity", "start_date", "subject", "sub_ordinal_date", "utc_due_date", "utc_start_date", "notes_id", "parent_id", "audio_url", "custom_order", "html_content", "description", "reminder_type", "reminder_data", "dirty", "guid", "modifiedtime", "unstructuuid", "unstructdata", "reminder_time", "tag_uuid", "data1", "data2", "data3", "data4", "data5"};

    /** Returns a copy of the task table's column names. */
    public static String[] getColumns() {
        return columns.clone();
    }
}
