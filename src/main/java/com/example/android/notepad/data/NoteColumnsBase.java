package com.example.android.notepad.data;

/**
 * Projections of the notes table, the folds (tags) table and the fold_views view. The column
 * order is the positional order read by NoteData(Cursor) and TagData(Cursor).
 */
public class NoteColumnsBase extends ContentColumnsBase {

    /**
     * Note columns in the order NoteData(Cursor) reads them, indexes 0 to 31.
     */
    public static final String[] NOTE_PROJECTION = new String[] { "_id", "title", "content",
            "created", "modified", "favorite", "has_attachment", "prefix_uuid", "remind_id",
            "fold_id", "dirty", "unstructure", "first_attach_name", "is_lunar", "html_content",
            "delete_flag", "extend_fields", "has_todo", "data1", "data2", "data3", "data4",
            "data5", "data6", "data7", "data8", "data9", "data10", "tag_id", "guid",
            "need_reminded", "unstruct_uuid" };

    /**
     * Tag columns in the order TagData(Cursor) reads them, indexes 0 to 22.
     */
    public static final String[] TAG_PROJECTION = new String[] { "_id", "name", "sort_key",
            "create_time", "last_update_time", "type", "uuid", "extend_fields", "delete_flag",
            "color", "user_order", "dirty", "data1", "data2", "data3", "data4", "data5", "data6",
            "data7", "data8", "data9", "data10", "guid" };

    /**
     * TAG_PROJECTION plus the note count of the fold_views view, read by TagViewData.
     */
    public static final String[] TAG_VIEW_PROJECTION = new String[] { "_id", "name", "sort_key",
            "create_time", "last_update_time", "type", "uuid", "extend_fields", "delete_flag",
            "color", "user_order", "dirty", "data1", "data2", "data3", "data4", "data5", "data6",
            "data7", "data8", "data9", "data10", "guid", "number" };

    /**
     * Readers index these arrays by position, so a new column goes at the end or every reader
     * shifts. TAG_VIEW_PROJECTION repeats TAG_PROJECTION in the same order, which puts number at
     * index 23.
     */
    NoteColumnsBase() {
    }
}
