/*
 * Declares the provider content URIs for notes, folds (folders) and the sync flag, plus alias
 * names that point at the same Uri objects. All of them share one authority string.
 */
package com.example.android.notepad.data;

import android.net.Uri;

/**
 * Defines a contract between NoteProvider and apps.
 *
 */
public interface NotesProviderContract {

    Uri CONTENT_URI = Uri.parse("content://com.google.provider.NotePad/notes");
    Uri NEED_SYNC_URI = Uri.parse("content://com.google.provider.NotePad/is_need_sync");
    Uri NOTES_PATH_URI = Uri.parse("content://com.google.provider.NotePad/notes/");
    Uri NOTE_ID_URI = Uri.parse("content://com.google.provider.NotePad/notes//#");
    /**
     * Each deprecated _OLD constant parses exactly the same string as its replacement, so both
     * names address the same path.
     */
    @Deprecated
    Uri FOLD_VIEWS_URI_OLD = Uri.parse("content://com.google.provider.NotePad/fold_views");
    Uri FOLD_VIEWS_URI = Uri.parse("content://com.google.provider.NotePad/fold_views");
    @Deprecated
    Uri FOLDS_URI_OLD = Uri.parse("content://com.google.provider.NotePad/folds");
    Uri FOLDS_URI = Uri.parse("content://com.google.provider.NotePad/folds");
    @Deprecated
    Uri FOLDS_PATH_URI_OLD = Uri.parse("content://com.google.provider.NotePad/folds/");
    Uri FOLDS_PATH_URI = Uri.parse("content://com.google.provider.NotePad/folds/");
    /**
     * Other names the callers use for the URIs above.
     */
    Uri NOTES_URI = CONTENT_URI;
    /**
     * NOTES_URI, notesUri and CONTENT_URI are the same object; below, the tag names alias the
     * folds URIs, and FOLDERS_URI aliases the sync-flag URI.
     */
    Uri notesUri = CONTENT_URI;
    Uri TAGS_URI = FOLDS_URI;
    Uri TAG_ID_URI = FOLDS_PATH_URI;
    Uri TAG_VIEW_URI = FOLD_VIEWS_URI;
    Uri FOLDERS_URI = NEED_SYNC_URI;
}
