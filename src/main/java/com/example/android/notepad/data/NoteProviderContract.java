package com.example.android.notepad.data;

/**
 * NoteProvider columns.
 * Internal use only.
 *
 */
public final class NoteProviderContract implements NotesProviderContract {

    /* package */ static String[] noteColumns = new String[] { "_id", "title", "content", "created",
            "modified", "favorite", "has_attachment", "prefix_uuid", "fold_id", "dirty" };
}
