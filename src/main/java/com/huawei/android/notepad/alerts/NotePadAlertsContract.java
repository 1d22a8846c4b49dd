package com.huawei.android.notepad.alerts;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * NotePadAlertsContract
 *
 */
public final class NotePadAlertsContract implements BaseColumns {
    /**
     * The content:// style URL for this table
     */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(
            Uri.parse("content://com.google.provider.NotePad"), "notepad_alerts");

    /**
     * The itemColumns of this table
     */
    private static final String[] PROJECTION = new String[]{
            "alerts._id AS _id", "event_id",
            "alarm_time", "state",
            "type",
            "creation_time",
            "modified_time",
            "received_time",
            "notify_time",
            "latitude",
            "longitude",
            "radius",
            "route_type",
            "uuid", "body",
            "complete",
            "tasks_table._id AS tasks_table_id"};

    /**
     * Get PROJECTION array
     *
     * @return PROJECTION array
     */
    public static final String[] getProjection() {
        // Handed out as a clone so callers cannot change the shared array.
        return PROJECTION.clone();
    }

    /**
     * @param id id is alert table id
     * @return uri
     */
    public static Uri getUriForId(long id) {
        // Appends the row id, so id 5 gives the table uri followed by "/5".
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }
}
