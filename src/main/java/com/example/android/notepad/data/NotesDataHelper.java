/*
 * Wraps the app's notes content provider for notes, tags and folders, turning Noteable and TagData
 * objects into ContentValues and turning cursors back into NoteData, TagData and TagViewData
 * lists. Provider access goes through the ContentResolver of the context chosen in the
 * constructor; the only other instance state is a lazily filled cache of the untagged tag. Note
 * writes go through noteToValues, which also sets prefix uuid and unstructure data on the passed
 * note, so a note handed to saveNote, insertNote or updateNote carries those values afterwards.
 * Deletes through deleteNotes also clean up image and thumbnail files, a background task for
 * data2, and any linked reminder. Most helpers log failures and return an empty list, null or -1
 * instead of throwing.
 */
package com.example.android.notepad.data;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.example.android.notepad.compat.NotesDataCompat;
import com.example.android.notepad.exception.NotePadException;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.note.NoteHelper;
import com.example.android.notepad.note.NoteParser;
import com.example.android.notepad.quicknote.model.tasks.TaskContract;
import com.example.android.notepad.quicknote.model.tasks.TaskDataHelper;
import com.example.android.notepad.reminder.GeoAlarmContract;
import com.example.android.notepad.util.IoUtils;
import com.example.android.notepad.util.NotepadUtils;
import com.example.android.notepad.util.NotesUtils;
import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.notepad.BackgroundExecutor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Final and not a singleton: each instance holds its own resolver and its own untagged-tag cache.
 */
public final class NotesDataHelper {
    /**
     * A single backslash, used both to escape LIKE wildcards in escapeLike and as the escape
     * argument that buildLikeArgs returns.
     */
    private static final String LIKE_ESCAPE_CHARACTER = String.valueOf('\\');

    /**
     * Filled by getUntaggedTag on the first successful lookup and never cleared afterwards; while
     * the lookup finds nothing it stays null and each call queries again.
     */
    private TagData cachedUntaggedTag = null;
    private Context mContext;
    private ContentResolver mContentResolver;

    /**
     * Throws on a null context. The application context is used when there is one, so the helper
     * keeps a context that lives as long as the process, and the given context is the fallback;
     * the resolver comes from whichever was chosen.
     */
    public NotesDataHelper(Context context) {
        if (context == null) {
            throw new NullPointerException("construct NotesDataHelper error: context is null! ");
        }

        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;

        mContentResolver = mContext.getContentResolver();
    }

    /**
     * The caller's selection is passed with no arguments, so str must be a complete clause. The
     * sort string carries "limit 1" after "modified DESC", so the list holds at most the single
     * most recently modified match, or is empty.
     */
    public final ArrayList<Noteable> queryLatestNote(String str) {
        return queryNotes(NoteColumns.CONTENT_URI, NoteColumns.NOTE_PROJECTION, str, null, "modified DESC limit 1");
    }

    /**
     * Returns every note row, newest modification first through the default order in queryNotes.
     */
    public final ArrayList<Noteable> queryAllNotes() {
        return queryNotes(NoteColumns.CONTENT_URI, NoteColumns.NOTE_PROJECTION, null, null, null);
    }

    /**
     * Only the _id column is fetched because just the row count is needed; a null cursor yields 0.
     */
    public final long countNotes() {
        long j = 0;
        Cursor query = mContentResolver.query(NoteColumns.CONTENT_URI, new String[]{"_id"}, null, null, null);
        if (query != null) {
            j = (long) query.getCount();
            IoUtils.closeQuietly(query);
        }
        return j;
    }

    /**
     * Counts rows whose dirty column equals 1; rows with other non-zero dirty values are not
     * counted here, unlike in hasDirtyNotes.
     */
    public final long countDirtyNotes() {
        long j = 0;
        Cursor query = mContentResolver.query(NoteColumns.CONTENT_URI, new String[]{"_id"}, "dirty = ? ", new String[]{"1"}, null);
        if (query != null) {
            j = (long) query.getCount();
            IoUtils.closeQuietly(query);
        }
        return j;
    }

    /**
     * Builds selection arguments for a LIKE search: the escaped text wrapped in % wildcards, then
     * the escape character, then the category when it is non-null. For example " 50%_a " with a
     * category gives "%50\%\_a%", "\" and the category as a third element. A null str becomes
     * "%%", which matches any value.
     */
    public static String[] buildLikeArgs(String str, String category) {
        return category != null ? new String[]{"%" + escapeLike(str) + "%", LIKE_ESCAPE_CHARACTER, category} : new String[]{"%" + escapeLike(str) + "%", LIKE_ESCAPE_CHARACTER};
    }

    /**
     * Returns content URIs under NOTES_URI for the matching notes, newest first, taking column 0
     * of NOTE_PROJECTION as the row id. A query failure is logged and yields the URIs gathered so
     * far, possibly none; the cursor is closed in every case.
     */
    private ArrayList<Uri> queryNoteUris(String str, String[] strArr) {
        ArrayList<Uri> arrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mContentResolver.query(NoteColumns.CONTENT_URI, NoteColumns.NOTE_PROJECTION, str, strArr, "modified DESC");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    arrayList.add(ContentUris.withAppendedId(NotesProviderContract.NOTES_URI, cursor.getInt(0)));
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            AppLog.debug("NotesDataHelper", exception.toString());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    AppLog.debug("NotesDataHelper", "cursor close error ; " + e);
                }
            }
        }
        return arrayList;
    }

    /**
     * Merges one note's values into the store, in the shape that checkDataVersion reports, and
     * reports the outcome through insertResult, which must be non-null because onCount is called
     * on every path. Version -1 values are converted and matched on modified, created and content;
     * version 1 values are matched on prefix_uuid. Any other version stores nothing, reports 0 and
     * returns null. The returned URI is the new row, the matched existing row, or null.
     */
    public final Uri insertNoteFromValues(ContentValues contentValues, CountListener insertResult) {
        Uri noteContentUri;
        // 0: nothing stored, 1: inserted as a new note, 2: note already present
        Integer resultCode = 0;
        switch (NotesDataCompat.checkDataVersion(contentValues)) {
            case -1:
                // Legacy values are converted first; a null conversion leaves the result at 0 with
                // a null URI.
                ContentValues buildQueryClause = NotesDataCompat.convertLegacyValues(contentValues);
                noteContentUri = null;
                if (buildQueryClause != null) {
                    // A legacy note counts as already present when a row has the same modified,
                    // created and content values; the first match, newest by modification, is
                    // returned unchanged with result 2.
                    ArrayList<Uri> queryNoteUris = queryNoteUris("modified=? AND created=? AND content=?", new String[]{buildQueryClause.getAsString("modified"), buildQueryClause.getAsString("created"), buildQueryClause.getAsString("content")});
                    if (queryNoteUris.size() > 0) {
                        noteContentUri = queryNoteUris.get(0);
                        resultCode = 2;
                    } else {
                        noteContentUri = insertNoteValues(buildQueryClause);
                        if (noteContentUri != null) {
                            resultCode = 1;
                        }
                    }
                }
                break;
            case 1:
                boolean shouldInsert;
                // The incoming prefix_uuid is the key used to find an existing note in
                // current-format values.
                String asString = contentValues.getAsString("prefix_uuid");
                ArrayList<Uri> queryNoteUris2 = queryNoteUris("prefix_uuid=? ", new String[]{asString});
                // The calling process's package is looked up only when ActivityManagerEx can be
                // loaded; otherwise it stays null and never matches the backup package checked
                // below.
                int callingPid = Binder.getCallingPid();
                String packageNameForPid = NotepadUtils.isClassAvailable("com.huawei.android.app.ActivityManagerEx") ? ActivityManagerEx.getPackageNameForPid(callingPid) : null;
                Noteable noteById;
                if (queryNoteUris2.size() > 0) {
                    noteContentUri = queryNoteUris2.get(0);
                    ArrayList<Noteable> queryNotes = queryNotes(queryNoteUris2.get(0), NoteColumns.NOTE_PROJECTION, null, null, null);
                    noteById = queryNotes.size() > 0 ? queryNotes.get(0) : null;
                    // The URI matched but the note could not be read back, so the incoming values
                    // are inserted as a new note.
                    if (noteById == null) {
                        shouldInsert = true;
                        AppLog.warn("NotesDataHelper", "query specified Note is null");
                    } else if ("com.huawei.KoBackup".equals(packageNameForPid)) {
                        if (noteById.getModifiedTime() != (contentValues.getAsLong("modified") == null ? 0 : contentValues.getAsLong("modified"))) {
                            // the stored note moves to a new uuid so the restored one is inserted beside it
                            String generateUuid = NotesUtils.generateUuid();
                            // Images are renamed from the incoming uuid to the new one first.
                            // updateNoteFields then rewrites the stored note with the new uuid and
                            // the canonical image directory path ending in a slash, and updateNote
                            // stores it together with its modified time.
                            NotesUtils.renameImages(mContext, asString, generateUuid);
                            try {
                                String canonicalPath = NotesUtils.getImageDir(mContext).getCanonicalPath();
                                new NoteHelper();
                                noteById = new NoteParser().updateNoteFields(noteById, generateUuid, canonicalPath + "/");
                                updateNote(noteById, true);
                            } catch (IOException e) {
                                AppLog.error("NotesDataHelper", "updateUuid, getCanonicalPath IOException.");
                            }
                            shouldInsert = true;
                        } else {
                            shouldInsert = false;
                            resultCode = 2;
                        }
                    } else {
                        // For any other caller the existing row is kept and only overwritten when
                        // the incoming modified time is newer; equal or older values leave it
                        // unchanged. Either way the result is 2 and cached images are restored,
                        // plus audio when data2 is set.
                        long longValue = contentValues.getAsLong("modified") == null ? 0 : contentValues.getAsLong("modified");
                        ContentValues contentValues2;
                        if (noteById.getModifiedTime() < longValue) {
                            contentValues2 = contentValues;
                            // _id is dropped so the update does not carry the incoming row id onto
                            // the stored row; contentValues2 is the same object, so this also
                            // removes it from the caller's values.
                            contentValues2.remove("_id");
                            try {
                                // Update failures are only logged; the result is still 2 with the
                                // existing URI.
                                mContentResolver.update(noteContentUri, contentValues, null, null);
                            } catch (IllegalArgumentException e2) {
                                AppLog.error("NotesDataHelper", "unknown uri");
                            } catch (Exception e3) {
                                AppLog.error("NotesDataHelper", "update notes error");
                            }
                        } else {
                            contentValues2 = contentValues;
                            AppLog.info("NotesDataHelper", "not update.");
                        }
                        resultCode = 2;
                        shouldInsert = false;
                        copyImageFromCache(contentValues);
                        if (contentValues2.getAsString("data2") != null) {
                            new TaskDataHelper(mContext).copyAudioFromCache(contentValues);
                        }
                    }
                } else {
                    shouldInsert = true;
                    noteContentUri = null;
                }
                if (shouldInsert) {
                    // Removing _id lets the provider assign a new row id. Cached images and audio
                    // are copied only after the insert returns a URI, and only then is the result
                    // set to 1.
                    contentValues.remove("_id");
                    noteContentUri = insertNoteValues(contentValues);
                    if (noteContentUri != null) {
                        copyImageFromCache(contentValues);
                        if (contentValues.getAsString("data2") != null) {
                            new TaskDataHelper(mContext).copyAudioFromCache(contentValues);
                        }
                        resultCode = 1;
                    }
                }
                break;
            default:
                noteContentUri = null;
                break;
        }
        insertResult.onCount(resultCode);
        return noteContentUri;
    }

    /**
     * Restores images cached under the note's prefix_uuid; values without a prefix_uuid, or with
     * an empty one, skip the restore.
     */
    private void copyImageFromCache(ContentValues contentValues) {
        String asString = contentValues.getAsString("prefix_uuid");
        if (!TextUtils.isEmpty(asString)) {
            NotesUtils.restoreImagesFromCache(mContext, asString);
        }
    }

    /**
     * The caller owns the returned cursor and must close it; query may also return null.
     */
    public final Cursor queryAllNotesCursor() {
        return mContentResolver.query(NoteColumns.CONTENT_URI, NoteColumns.NOTE_PROJECTION, null, null, null);
    }

    /**
     * Asks TaskDataHelper for its stored note ids and, when there is at least one, builds a NOT IN
     * selection from the uuid list derived from them, so notes matched there are left out. With no
     * stored ids the selection is null and every note row is returned. The caller closes the
     * cursor.
     */
    public final Cursor queryAudioNotesCursor() {
        ContentResolver contentResolver = mContentResolver;
        Uri uri = NoteColumns.CONTENT_URI;
        String[] strArr = NoteColumns.NOTE_PROJECTION;
        ArrayList<String> storedNoteIds = new TaskDataHelper(mContext).getStoredNoteIds();
        String str = null;
        if (storedNoteIds.size() > 0) {
            str = NotesUtils.buildNotInClause(NotesUtils.buildTodoUuidList(storedNoteIds));
        }
        return contentResolver.query(uri, strArr, str, null, null);
    }

    /**
     * Calls the provider method query_reminder_status through a provider client and returns its
     * Bundle. Returns null when no client can be acquired for the notes URI or when the remote
     * call fails.
     */
    public final Bundle queryReminderStatus() {
        Bundle bundle = null;
        ContentProviderClient acquireContentProviderClient = mContentResolver.acquireContentProviderClient(NoteColumns.CONTENT_URI);
        if (acquireContentProviderClient != null) {
            try {
                bundle = acquireContentProviderClient.call("query_reminder_status", null, null);
            } catch (RemoteException e) {
                AppLog.error("NotesDataHelper", "queryReminderStatus, RemoteException");
            }
        }
        return bundle;
    }

    /**
     * Uses the noteColumns projection from NoteProviderContract instead of NOTE_PROJECTION; the
     * caller closes the cursor.
     */
    public final Cursor queryNoteListCursor() {
        return mContentResolver.query(NoteColumns.CONTENT_URI, NoteProviderContract.noteColumns, null, null, null);
    }

    /**
     * Queries the single-note URI for id j; returns null when no row exists or the query fails.
     */
    public final Noteable getNoteById(long j) {
        ArrayList<Noteable> queryNotes = queryNotes(ContentUris.withAppendedId(NotesProviderContract.NOTES_URI, j), NoteColumns.NOTE_PROJECTION, null, null, null);
        return queryNotes.size() > 0 ? queryNotes.get(0) : null;
    }

    /**
     * Matches remind_id exactly; when several notes share it, the most recently modified one is
     * returned.
     */
    public final Noteable getNoteByRemindId(String str) {
        ArrayList<Noteable> queryNotes = queryNotes(NotesProviderContract.NOTES_URI, NoteColumns.NOTE_PROJECTION, "remind_id = ?", new String[]{str}, null);
        return queryNotes.size() > 0 ? queryNotes.get(0) : null;
    }

    /**
     * str is the whole selection with no arguments, so any values must already be written into it.
     */
    public final ArrayList<Noteable> queryNotesWhere(String str) {
        return queryNotes(NoteColumns.CONTENT_URI, NoteColumns.NOTE_PROJECTION, str, null, null);
    }

    /**
     * Central reader for Noteable lists: a null sort order becomes "modified DESC", each row
     * becomes a NoteData read from the cursor's current position, and the cursor is closed in
     * finally. Errors and a null or empty cursor are logged and give an empty list, never null.
     */
    private ArrayList<Noteable> queryNotes(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        String sortOrder = str2 == null ? "modified DESC" : str2;
        ArrayList<Noteable> newArrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mContentResolver.query(uri, strArr, str, strArr2, sortOrder);
            if (cursor == null || !cursor.moveToFirst()) {
                AppLog.error("NotesDataHelper", "queryNotes cursor is null or cursor move to first failed.");
            } else {
                do {
                    newArrayList.add(new NoteData(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            AppLog.error("NotesDataHelper", "query notes error");
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception exc) {
                    AppLog.debug("NotesDataHelper", "cursor close error ; " + exc);
                }
            }
        }
        return newArrayList;
    }

    /**
     * Deletes the given notes' rows in one provider call, after first clearing each non-null
     * note's side data: a background task for a non-empty data2, image and thumbnail files, and
     * any linked reminder. For three notes the selection is "_id in (?,?,?)" with the three ids as
     * arguments. A null or empty array does nothing.
     */
    public final void deleteNotes(Noteable... noteableArr) {
        if (noteableArr != null && noteableArr.length != 0) {
            int length = noteableArr.length;
            StringBuffer stringBuffer = new StringBuffer("_id in (");
            for (int i = 0; i < length; i++) {
                stringBuffer.append("?,");
            }
            // Every loop pass appends "?,", so the buffer always ends in a comma here and that
            // last comma is cut before the closing parenthesis.
            if (stringBuffer.lastIndexOf(",") == stringBuffer.length() - 1) {
                stringBuffer.replace(stringBuffer.length() - 1, stringBuffer.length(), "");
            }
            stringBuffer.append(")");
            String[] strArr = new String[length];
            for (int i2 = 0; i2 < length; i2++) {
                Noteable noteable = noteableArr[i2];
                if (noteable != null) {
                    String data2 = noteable.getData2();
                    if (!TextUtils.isEmpty(data2)) {
                        // data2 is handed to DeleteDirTask on the shared background executor, so
                        // that cleanup runs off the calling thread and its timing relative to the
                        // row delete is not fixed here.
                        BackgroundExecutor.getInstance().execute(new DeleteDirTask(this, data2));
                    }
                    // Argument i2 lines up with the i2-th placeholder in the selection.
                    strArr[i2] = String.valueOf(noteable.getId());
                    String firstAttachName = noteable.getFirstAttachName();
                    // Image and thumbnail files are deleted only for notes with an attachment.
                    // Another note's attachment files are left in place.
                    if (noteable.hasAttachment()) {
                        AppLog.debug("NotesDataHelper", "delete notes has attachment");
                        NotesUtils.deleteImageFiles(mContext, noteable.getPrefixUuid());
                        NotesUtils.deleteThumbFiles(mContext, firstAttachName);
                    } else if (!TextUtils.isEmpty(firstAttachName)) {
                        AppLog.warn("NotesDataHelper", "delete notes firstAttachName is not null.");
                    }
                    // A non-empty related reminder uuid is the reminder key. The reminder is
                    // cancelled and an in-app broadcast lets any open delete dialog for this note
                    // react.
                    if (!TextUtils.isEmpty(noteable.getRelatedReminderUuid())) {
                        GeoAlarmContract.deleteReminder(mContext, noteable.getRelatedReminderUuid());
                        Intent intent = new Intent("android.notePad.intent.action.DeteDialog");
                        intent.putExtra("delete_dialog_id", noteable.getId());
                        intent.setPackage(mContext.getPackageName());
                        mContext.sendBroadcast(intent);
                    }
                }
            }
            AppLog.verbose("NotesDataHelper", String.valueOf(stringBuffer));
            // The rows go in a single delete once the file and reminder cleanup for the whole
            // batch has been started.
            mContentResolver.delete(NoteColumns.CONTENT_URI, stringBuffer.toString(), strArr);
        }
    }

    /**
     * Converts the list to an array for deleteNotes; a null or empty list does nothing.
     */
    private void deleteNoteList(ArrayList<Noteable> arrayList) {
        if (arrayList != null && arrayList.size() != 0) {
            deleteNotes(arrayList.toArray(new Noteable[arrayList.size()]));
        }
    }

    /**
     * Deletes notes by row id, going through queryNotes and deleteNotes so attachments, data2
     * tasks and reminders are handled as well. Ids that match no row are skipped, and a null or
     * empty list does nothing.
     */
    public final void deleteNotesByIds(List<Long> list) {
        if (list != null) {
            int size = list.size();
            StringBuffer stringBuffer;
            // Lists above 900 ids are split so that each recursive call stays at or below 900
            // placeholders in one selection.
            if (size > 900) {
                // delete in chunks of at most 900 ids, starting from the end of the list
                int i = size - 900;
                // For 2000 ids the loop deletes the sublists [1100,2000), [200,1100) and [0,200);
                // after that size becomes 0, i stays 0 and the loop ends.
                while (size > i) {
                    deleteNotesByIds(list.subList(i, size));
                    size = i;
                    i = i - 900 >= 0 ? i - 900 : 0;
                }
            } else if (size > 0) {
                stringBuffer = new StringBuffer("_id in (");
                for (int i2 = 0; i2 < size; i2++) {
                    stringBuffer.append("?,");
                }
                if (stringBuffer.lastIndexOf(",") == stringBuffer.length() - 1) {
                    stringBuffer.replace(stringBuffer.length() - 1, stringBuffer.length(), "");
                }
                stringBuffer.append(")");
                String[] strArr = new String[size];
                for (int i3 = 0; i3 < size; i3++) {
                    strArr[i3] = String.valueOf(list.get(i3));
                }
                AppLog.verbose("NotesDataHelper", String.valueOf(stringBuffer));
                // The matching rows are read back as full notes so that deleteNotes has their
                // attachment, data2 and reminder fields.
                deleteNoteList(queryNotes(NoteColumns.CONTENT_URI, NoteColumns.NOTE_PROJECTION, stringBuffer.toString(), strArr, null));
            }
        }
    }

    /**
     * Converts every note with noteToValues, modified times included, and inserts them with one
     * bulkInsert. Returns false for null or empty input or an SQLException; true only means the
     * call completed, not how many rows were added. noteToValues also fills in missing prefix
     * uuids on the passed notes.
     */
    public final boolean bulkInsertNotes(ArrayList<NoteData> arrayList) {
        if (arrayList == null) {
            AppLog.error("NotesDataHelper", "bulkInsertNotes, notes is null.");
            return false;
        }
        int size = arrayList.size();
        if (size == 0) {
            AppLog.error("NotesDataHelper", "bulkInsertNotes, notes is empty.");
            return false;
        }
        ContentValues[] contentValuesArr = new ContentValues[size];
        for (int i = 0; i < size; i++) {
            ContentValues contentValues = new ContentValues();
            NoteData noteData = arrayList.get(i);
            contentValues = noteToValues(contentValues, noteData, true);
            contentValuesArr[i] = contentValues;
        }
        try {
            mContentResolver.bulkInsert(NoteColumns.CONTENT_URI, contentValuesArr);
            return true;
        } catch (SQLException e) {
            AppLog.error("NotesDataHelper", "bulkInsertNotes, insert Exception.");
            return false;
        }
    }

    /**
     * Inserts the note's values with its modified time and returns a new NoteData that has the
     * provider-assigned id and copies the given note; the given note itself does not receive the
     * id. The id is parsed from the last segment of the returned URI and stays -1 when the URI is
     * null or that segment is not a number. Returns null for a null note or when insert throws.
     */
    public final Noteable insertNote(Noteable noteable) {
        Uri uri;
        Noteable noteData = null;
        if (noteable != null) {
            ContentValues contentValues = noteToValues(new ContentValues(), noteable, true);
            try {
                uri = mContentResolver.insert(NoteColumns.CONTENT_URI, contentValues);
            } catch (Exception e) {
                AppLog.error("NotesDataHelper", "insertNote, insert Exception.");
                return null;
            }
            long id = -1;
            if (uri != null) {
                try {
                    id = Long.parseLong(uri.getLastPathSegment());
                } catch (Exception e) {
                    AppLog.error("NotesDataHelper", "insertNote, getLastPathSegment Exception.");
                }
            }
            AppLog.debug("NotesDataHelper", "NotesDataHelper--> insertNote  id: " + id);
            noteData = new NoteData(id);
            noteData.copyFrom(noteable);
        }
        return noteData;
    }

    /**
     * Inserts raw values; null values or a failed insert give null, and the failure is only
     * logged.
     */
    private Uri insertNoteValues(ContentValues contentValues) {
        Uri insert = null;
        if (contentValues != null) {
            try {
                insert = mContentResolver.insert(NoteColumns.CONTENT_URI, contentValues);
            } catch (Exception e) {
                AppLog.error("NotesDataHelper", "insertNote, insert Exception.");
            }
        }
        return insert;
    }

    /**
     * z is passed to noteToValues as the switch for writing the modified time, so false leaves the
     * stored modified value as it was. Returns the updated row count, or -1 for a null note or any
     * provider exception.
     */
    public final int updateNote(Noteable noteable, boolean z) {
        if (noteable == null) {
            return -1;
        }
        ContentValues noteToValues = noteToValues(new ContentValues(), noteable, z);
        try {
            return mContentResolver.update(ContentUris.withAppendedId(NotesProviderContract.NOTES_URI, noteable.getId()), noteToValues, null, null);
        } catch (Exception e) {
            AppLog.error("NotesDataHelper", "updateNote is Exception error");
            return -1;
        }
    }

    /**
     * Updates the note and its modified time.
     */
    public final int updateNote(Noteable noteable) {
        return updateNote(noteable, true);
    }

    /**
     * Same as saveNote, including tag repair and setting dirty before the write.
     */
    public final Noteable save(Noteable noteable, boolean z) {
        return saveNote(noteable, z);
    }

    public final void deleteNote(Noteable noteable) {
        deleteNotes(noteable);
    }

    /**
     * A to-do names its note by the note's prefix uuid.
     */
    public final void deleteNoteById(String id) {
        deleteNotesByPrefixUuid(id);
    }

    /**
     * Delegates to deleteTagById, so provider failures return -1.
     */
    public final int deleteTag(long id) {
        return deleteTagById(id);
    }

    /**
     * Updates rows of the tags table, not notes, through updateTags; -1 on failure.
     */
    public final int update(ContentValues contentValues, String where, String[] whereArgs) {
        return updateTags(contentValues, where, whereArgs);
    }

    public final int updateTagName(String name, long id) {
        return updateTagNameById(name, id);
    }

    /**
     * Public static entry point to noteToValues: it clears a non-null contentValues and may set
     * the prefix uuid and unstructure data on the note.
     */
    public static ContentValues putNoteValues(ContentValues contentValues, Noteable noteable, boolean z) {
        return noteToValues(contentValues, noteable, z);
    }

    /**
     * Deletes every note row with this prefix_uuid directly through the provider, without the file
     * and reminder cleanup that deleteNotes does. A null uuid throws NotePadException.
     */
    public final int deleteNotesByPrefixUuid(String str) {
        if (str == null) {
            throw new NotePadException("invalid parameters, uuid can not be null");
        }
        String[] strArr = new String[]{str};
        return mContentResolver.delete(NoteColumns.CONTENT_URI, "prefix_uuid = ? ", strArr);
    }

    /**
     * Only rows with type 1 or higher are deleted, so a type 0 tag with this uuid survives. A null
     * uuid throws NotePadException.
     */
    public final int deleteTagByUuid(String str) {
        if (str == null) {
            throw new NotePadException("invalid parameters: uuid can not be null.");
        }
        return mContentResolver.delete(NoteColumns.TAGS_URI, "uuid = ? and type >= 1", new String[]{str});
    }

    /**
     * Returns the number of rows deleted, or -1 when the provider throws IllegalArgumentException
     * or SQLException.
     */
    public final int deleteTagById(long j) {
        int i;
        try {
            return mContentResolver.delete(NoteColumns.TAGS_URI, "_id = ?", new String[]{String.valueOf(j)});
        } catch (IllegalArgumentException e) {
            AppLog.error("NotesDataHelper", "deleteTagById IllegalArgumentException");
            i = -1;
            return i;
        } catch (SQLException e2) {
            AppLog.error("NotesDataHelper", "deleteTagById SQLException");
            i = -1;
            return i;
        }
    }

    /**
     * If several notes share the uuid, the most recently modified one is returned; null when none
     * matches.
     */
    public final Noteable getNoteByPrefixUuid(String str) {
        ArrayList<Noteable> queryNotes = queryNotes(NotesProviderContract.NOTES_URI, NoteColumns.NOTE_PROJECTION, "prefix_uuid = ?", new String[]{str}, null);
        return queryNotes.size() > 0 ? queryNotes.get(0) : null;
    }

    /**
     * The IN selection is built by NotesUtils from the uuid list; cursorToTags closes the cursor
     * and returns an empty list on failure.
     */
    public final ArrayList<TagData> queryTagsByUuids(ArrayList<String> arrayList) {
        return cursorToTags(mContentResolver.query(NoteColumns.TAGS_URI, NoteColumns.TAG_PROJECTION, NotesUtils.buildInClause(arrayList, "uuid"), null, null));
    }

    /**
     * Exactly one row gives that tag and no rows give null; more than one row is logged and the
     * first one is returned.
     */
    public final TagData getTagByUuid(String str) {
        ArrayList<TagData> cursorToTags = cursorToTags(mContentResolver.query(NoteColumns.TAGS_URI, NoteColumns.TAG_PROJECTION, "uuid = ? ", new String[]{str}, null));
        TagData data;
        if (cursorToTags.size() == 1) {
            data = cursorToTags.get(0);
        } else if (cursorToTags.size() == 0) {
            data = null;
        } else {
            AppLog.error("NotesDataHelper", "uuid(" + str + ") return more than 1 results!");
            data = cursorToTags.get(0);
        }
        return data;
    }

    /**
     * Tags of type 3 from the tag view, with the highest user_order first.
     */
    public final ArrayList<TagData> queryUserTags() {
        AppLog.verbose("NotesDataHelper", "queryTagByType type = 3");
        return cursorToTags(mContentResolver.query(NoteColumns.TAG_VIEW_URI, NoteColumns.TAG_PROJECTION, "type = ?", new String[]{"3"}, "user_order Desc"));
    }

    /**
     * Notes whose prefix_uuid is in the list, newest first; empty on failure.
     */
    public final ArrayList<Noteable> queryNotesByPrefixUuids(ArrayList<String> arrayList) {
        return queryNotes(NoteColumns.CONTENT_URI, NoteColumns.NOTE_PROJECTION, NotesUtils.buildInClause(arrayList, "prefix_uuid"), null, null);
    }

    /**
     * Returns the affected row count, or -1 on any provider exception.
     */
    public final int updateNotes(ContentValues contentValues, String str, String[] strArr) {
        int i;
        try {
            i = mContentResolver.update(NoteColumns.CONTENT_URI, contentValues, str, strArr);
            AppLog.debug("NotesDataHelper", "update notes afftected rows:" + i);
        } catch (Exception e) {
            AppLog.error("NotesDataHelper", "updateNotes failed");
            i = -1;
        }
        return i;
    }

    /**
     * Builds one TagData per row and closes the cursor in all cases, including null; an exception
     * stops the loop and returns the tags read so far.
     */
    private static ArrayList<TagData> cursorToTags(Cursor cursor) {
        ArrayList<TagData> newArrayList = new ArrayList<>();
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    newArrayList.add(new TagData(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            AppLog.debug("NotesDataHelper", e.toString());
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return newArrayList;
    }

    /**
     * Rows of the tag view whose type is not 3, as TagViewData in provider order. Only
     * IllegalArgumentException and SQLException are caught, and both return what was read so far.
     */
    public final ArrayList<TagViewData> queryAllTagViews() {
        Cursor cursor = null;
        ArrayList<TagViewData> newArrayList = new ArrayList<>();
        try {
            cursor = mContentResolver.query(NoteColumns.TAG_VIEW_URI, NoteColumns.TAG_VIEW_PROJECTION, "type != ?", new String[]{"3"}, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    newArrayList.add(new TagViewData(cursor));
                } while (cursor.moveToNext());
            }
        } catch (IllegalArgumentException e) {
            AppLog.error("NotesDataHelper", "queryAllTagView IllegalArgumentException");
        } catch (SQLException e2) {
            AppLog.error("NotesDataHelper", "queryAllTagView SQLException");
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return newArrayList;
    }

    /**
     * Exact name match, using only the first row. Any exception is logged and gives null.
     */
    public final TagData getTagByName(String str) {
        TagData tagData = null;
        Cursor query = null;
        try {
            query = mContentResolver.query(NoteColumns.TAGS_URI, NoteColumns.TAG_PROJECTION, "name = ? ", new String[]{str}, null);
            if (query != null && query.moveToFirst()) {
                tagData = new TagData(query);
            }
        } catch (Exception exception) {
            AppLog.warn("NotesDataHelper", exception.getMessage());
            tagData = null;
        } finally {
            IoUtils.closeQuietly(query);
        }
        return tagData;
    }

    /**
     * A null tag returns null; otherwise the tag's values get the defaults applied in
     * insertTagValues.
     */
    public final Uri insertTag(TagData tagData) {
        return tagData == null ? null : insertTagValues(tagData.toContentValues());
    }

    /**
     * Fills defaults into the caller's ContentValues before inserting: a fresh uuid when uuid is
     * missing or empty, and color "#FFFFFFFF" and dirty 1 when absent. The map is changed in
     * place, so the caller sees the defaults afterwards. Any exception, including one from a null
     * map, returns null.
     */
    public final Uri insertTagValues(ContentValues contentValues) {
        Uri insert;
        try {
            if (!contentValues.containsKey("uuid") || TextUtils.isEmpty((String) contentValues.get("uuid"))) {
                contentValues.put("uuid", NotesUtils.generateUuid());
            }
            if (!contentValues.containsKey("color")) {
                contentValues.put("color", "#FFFFFFFF");
            }
            if (!contentValues.containsKey("dirty")) {
                contentValues.put("dirty", Integer.valueOf(1));
            }
            insert = mContentResolver.insert(NoteColumns.TAGS_URI, contentValues);
        } catch (Exception e) {
            AppLog.warn("NotesDataHelper", "insertTag failed: " + e.getMessage());
            insert = null;
        }
        return insert;
    }

    /**
     * Returns the affected row count, or -1 on any exception.
     */
    public final int updateTags(ContentValues contentValues, String str, String[] strArr) {
        int i;
        try {
            i = mContentResolver.update(NoteColumns.TAGS_URI, contentValues, str, strArr);
        } catch (Exception e) {
            AppLog.error("NotesDataHelper", "update tag failed");
            i = -1;
        }
        return i;
    }

    /**
     * tagData must be non-null because toContentValues is called on it directly.
     */
    public final int updateTag(TagData tagData, String str, String[] strArr) {
        return updateTags(tagData.toContentValues(), str, strArr);
    }

    /**
     * Reads all columns of the tags table, not the tag view, for id j; returns null when absent or
     * on error, and a null result is logged with the id.
     */
    public final TagData getTagById(long j) {
        TagData tagData2 = null;
        Cursor cursor = null;
        try {
            cursor = mContentResolver.query(NoteColumns.TAGS_URI, null, "_id = ? ", new String[]{String.valueOf(j)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                tagData2 = new TagData(cursor);
            }
        } catch (Exception exception) {
            AppLog.warn("NotesDataHelper", exception.getMessage());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception exc) {
                    AppLog.debug("NotesDataHelper", "cursor close error ; " + exc);
                }
            }
        }
        if (tagData2 == null) {
            AppLog.warn("NotesDataHelper", "queryTagById return null tag, id=" + j);
        }
        return tagData2;
    }

    /**
     * Every tag view row, of every type, as TagData; errors return the rows read so far.
     */
    public final ArrayList<TagData> queryAllTags() {
        ArrayList<TagData> newArrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mContentResolver.query(NoteColumns.TAG_VIEW_URI, NoteColumns.TAG_VIEW_PROJECTION, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    newArrayList.add(new TagData(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            AppLog.debug("NotesDataHelper", e.toString());
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return newArrayList;
    }

    /**
     * Selects notes that are dirty or flagged deleted; true when at least one row matches, and
     * false also when the cursor is null.
     */
    public final boolean hasDirtyNotes() {
        boolean z = false;
        Cursor query = mContentResolver.query(NoteColumns.CONTENT_URI, new String[]{"dirty"}, "dirty <> 0 or delete_flag <> 0", null, null);
        if (query != null) {
            z = query.getCount() > 0;
            IoUtils.closeQuietly(query);
        }
        return z;
    }

    /**
     * Checks the task table and counts only dirty rows; deletion flags are not considered here.
     */
    public final boolean hasDirtyQuickNotes() {
        boolean z = false;
        Cursor query = mContentResolver.query(TaskContract.tasksUri, new String[]{"dirty"}, "dirty <> 0", null, null);
        if (query != null) {
            z = query.getCount() > 0;
            IoUtils.closeQuietly(query);
        }
        return z;
    }

    /**
     * Same rule as hasDirtyNotes, dirty or flagged deleted, applied to the tags table.
     */
    public final boolean hasDirtyTags() {
        boolean z = false;
        Cursor query = mContentResolver.query(NoteColumns.TAGS_URI, new String[]{"dirty"}, "dirty <> 0 or delete_flag <> 0", null, null);
        if (query != null) {
            z = query.getCount() > 0;
            IoUtils.closeQuietly(query);
        }
        return z;
    }

    /**
     * True when some note has exactly created time j and modified time j2.
     */
    public final boolean noteExists(long j, long j2) {
        boolean z = false;
        String[] strArr = new String[]{String.valueOf(j), String.valueOf(j2)};
        Cursor query = mContentResolver.query(NoteColumns.CONTENT_URI, new String[]{"created"}, "created = ? and modified = ?", strArr, null);
        if (query != null) {
            z = query.getCount() > 0;
            IoUtils.closeQuietly(query);
        }
        return z;
    }

    /**
     * Same rows as queryAllTagViews, type not 3, but built as TagData from the TAG_VIEW_PROJECTION
     * columns.
     */
    public final ArrayList<TagData> queryNonDefaultTags() {
        Cursor cursor = null;
        ArrayList<TagData> newArrayList = new ArrayList<>();
        try {
            cursor = mContentResolver.query(NoteColumns.TAG_VIEW_URI, NoteColumns.TAG_VIEW_PROJECTION, "type !=? ", new String[]{"3"}, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    newArrayList.add(new TagData(cursor));
                } while (cursor.moveToNext());
            }
        } catch (IllegalArgumentException e) {
            AppLog.debug("NotesDataHelper", "queryAllTAG IllegalArgumentException ");
        } catch (SQLException e2) {
            AppLog.debug("NotesDataHelper", "queryAllTAG SQLException ");
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return newArrayList;
    }

    /**
     * Like queryNonDefaultTags, but ordered by user_order descending and also skipping rows whose
     * type column is 0, so only types other than 0 and 3 remain.
     */
    public final ArrayList<TagData> queryTagsExcludingDefault() {
        Cursor cursor = null;
        ArrayList<TagData> newArrayList = new ArrayList<>();
        try {
            cursor = mContentResolver.query(NoteColumns.TAG_VIEW_URI, NoteColumns.TAG_VIEW_PROJECTION, "type != ?", new String[]{"3"}, "user_order DESC");
            if (cursor != null && cursor.moveToFirst()) {
                while (true) {
                    if (cursor.getInt(cursor.getColumnIndex("type")) != 0) {
                        newArrayList.add(new TagData(cursor));
                    }
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            AppLog.warn("NotesDataHelper", "queryAllTagWithoutDefalutTag IllegalArgumentException");
        } catch (SQLException e2) {
            AppLog.warn("NotesDataHelper", "queryAllTagWithoutDefalutTag SQLException");
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return newArrayList;
    }

    /**
     * True when any tag view row already has this user_order.
     */
    public final boolean isUserOrderExists(int i) {
        Cursor cursor = null;
        boolean z = false;
        try {
            cursor = mContentResolver.query(NoteColumns.TAG_VIEW_URI, new String[]{"user_order"}, "user_order = ?", new String[]{String.valueOf(i)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                z = true;
            }
        } catch (IllegalArgumentException e) {
            AppLog.warn("NotesDataHelper", "queryTagByOrder IllegalArgumentException");
            // a failed lookup counts as an existing order
            z = true;
        } catch (SQLException e2) {
            AppLog.warn("NotesDataHelper", "queryTagByOrder SQLException");
            z = true;
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return z;
    }

    /**
     * Reads the first row of user_order sorted descending, which holds the largest value; -1 when
     * there are no rows or the query fails. With orders 2, 7 and 5 it returns 7.
     */
    public final int queryMaxUserOrder() {
        int i = -1;
        Cursor cursor = null;
        try {
            cursor = mContentResolver.query(NoteColumns.TAG_VIEW_URI, new String[]{"user_order"}, null, null, "user_order DESC");
            if (cursor != null && cursor.moveToFirst()) {
                i = cursor.getInt(0);
            }
        } catch (IllegalArgumentException e) {
            AppLog.warn("NotesDataHelper", "queryMaxUserOrder IllegalArgumentException");
            return -1;
        } catch (SQLException e2) {
            AppLog.warn("NotesDataHelper", "queryMaxUserOrder SQLException");
            return -1;
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return i;
    }

    /**
     * Like getTagById, but reads all columns from the tag view rather than the tags table.
     */
    public final TagData getFolderById(long j) {
        TagData tagData2 = null;
        Cursor cursor = null;
        try {
            cursor = mContentResolver.query(NoteColumns.TAG_VIEW_URI, null, "_id = ? ", new String[]{String.valueOf(j)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                tagData2 = new TagData(cursor);
            }
        } catch (Exception exception) {
            AppLog.warn("NotesDataHelper", exception.getMessage());
            tagData2 = null;
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return tagData2;
    }

    /**
     * Applies the same uuid and color defaults as insertTagValues but no dirty default, and also
     * changes the caller's map in place.
     */
    public final Uri insertFolder(ContentValues contentValues) {
        Uri insert;
        try {
            if (!contentValues.containsKey("uuid") || TextUtils.isEmpty((String) contentValues.get("uuid"))) {
                contentValues.put("uuid", NotesUtils.generateUuid());
            }
            if (!contentValues.containsKey("color")) {
                contentValues.put("color", "#FFFFFFFF");
            }
            insert = mContentResolver.insert(NoteColumns.TAGS_URI, contentValues);
        } catch (Exception e) {
            AppLog.warn("NotesDataHelper", "insertFold " + e.getMessage());
            insert = null;
        }
        return insert;
    }

    /**
     * Writes only need_reminded for the note's row, without setting dirty; noteable must be
     * non-null.
     */
    public final void updateNeedReminder(Noteable noteable) {
        AppLog.debug("NotesDataHelper", "updateNeedReminder-->");
        ContentValues contentValues = new ContentValues();
        contentValues.put("need_reminded", Boolean.valueOf(noteable.needReminder()));
        mContentResolver.update(ContentUris.withAppendedId(NotesProviderContract.NOTES_URI, noteable.getId()), contentValues, null, null);
    }

    /**
     * Counts tags table rows with this uuid; query errors count as not existing.
     */
    public final boolean isTagExist(String str) {
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = mContentResolver.query(NoteColumns.TAGS_URI, null, "uuid = ?", new String[]{str}, null);
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            AppLog.error("NotesDataHelper", "isTagExist, cursor Exception.");
            count = 0;
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return count > 0;
    }

    /**
     * Renames tag j by id and also stamps last_update_time with the current time, marks the tag
     * dirty and sets data1 to "0". Returns the rows updated, or -1 on IllegalArgumentException or
     * SQLException.
     */
    public final int updateTagNameById(String str, long j) {
        AppLog.info("NotesDataHelper", "updateTagWithoutType.");
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", str);
        contentValues.put("last_update_time", Long.valueOf(System.currentTimeMillis()));
        contentValues.put("dirty", Integer.valueOf(1));
        contentValues.put("data1", "0");
        int i = -1;
        try {
            return mContentResolver.update(ContentUris.withAppendedId(NoteColumns.TAG_ID_URI, j), contentValues, null, null);
        } catch (IllegalArgumentException e) {
            AppLog.warn("NotesDataHelper", "updateTag  IllegalArgumentException");
            return i;
        } catch (SQLException e2) {
            AppLog.warn("NotesDataHelper", "updateTag  SQLException");
            return i;
        }
    }

    /**
     * Repairs a note's tag link in two steps. If its fold id matches no tag, the untagged tag is
     * attached with the flag true, and nothing changes if that tag is missing too. Then, if the
     * tag id is still null, the tag found by the fold id as it stands now is attached with false.
     * A null note is ignored.
     */
    public final void fixTagReference(Noteable noteable) {
        TagData tagById;
        if (noteable != null) {
            if (getTagById(noteable.getFoldId()) == null) {
                tagById = getTagByName("sys-def-Untagged");
                if (tagById != null) {
                    noteable.attachTag(tagById, true);
                    AppLog.warn("NotesDataHelper", "tag_id must not be null.");
                }
            }
            if (noteable.getTagId() == null) {
                tagById = getTagById(noteable.getFoldId());
                if (tagById != null) {
                    noteable.attachTag(tagById, false);
                }
                AppLog.warn("NotesDataHelper", "tag_id must not be null.");
            }
        }
    }

    /**
     * Returns null for a null note. Ids above 0 are updated in place and the same object is
     * returned; any other id is inserted, and the result is the new NoteData from insertNote, or
     * null if the insert failed. The update's row count is not checked.
     */
    public final Noteable saveNote(Noteable noteable, boolean z) {
        if (noteable == null) {
            return null;
        }
        // Tag repair comes first so the values written carry a tag reference whenever one can be
        // found.
        fixTagReference(noteable);
        // The dirty flag is forced true before saving.
        noteable.setDirty(true);
        if (noteable.getId() > 0 ) {
            AppLog.debug("NotesDataHelper", "update note, unstruct uuid = " + noteable.getUnstructUuid() + ",guid=" + noteable.getGuid());
            updateNote(noteable, z);
            return noteable;
        }
        AppLog.debug("NotesDataHelper", "insert note, unstruct uuid = " + noteable.getUnstructUuid() + ",guid=" + noteable.getGuid());
        return insertNote(noteable);
    }

    /**
     * Writes favorite and marks the row dirty; a note with id -1 is only logged and nothing is
     * written.
     */
    public final void updateFavorite(Noteable noteable) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("favorite", Boolean.valueOf(noteable.isFavorite()));
        contentValues.put("dirty", Integer.valueOf(1));
        if (noteable.getId() != -1) {
            mContentResolver.update(ContentUris.withAppendedId(NotesProviderContract.NOTES_URI, noteable.getId()), contentValues, null, null);
        } else {
            AppLog.error("NotesDataHelper", "noteable's pattern is -1,it's invalid!");
        }
    }

    /**
     * Writes only remind_id, which may be null, without marking the note dirty.
     */
    public final void updateRemindId(Noteable noteable) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("remind_id", noteable.getRelatedReminderUuid());
        mContentResolver.update(ContentUris.withAppendedId(NotesProviderContract.NOTES_URI, noteable.getId()), contentValues, null, null);
    }

    /**
     * Builds the column values for a note, reusing and clearing contentValues when one is given or
     * creating a new map. content, title, created, guid and unstruct_uuid are written only when
     * present, and modified only when it is non-zero and z is true; remind_id and need_reminded
     * are written only when a reminder uuid exists. The other columns are always written, even as
     * null. A null note yields empty values.
     */
    public static ContentValues noteToValues(ContentValues contentValues, Noteable noteable, boolean z) {
        ContentValues contentValues2;
        if (contentValues == null) {
            contentValues2 = new ContentValues();
        } else {
            contentValues2 = contentValues;
            contentValues2.clear();
        }
        if (noteable != null) {
            if (noteable.getContent() != null) {
                contentValues2.put("content", noteable.getContentText());
            }
            if (noteable.getTitle() != null) {
                contentValues2.put("title", noteable.getTitle().toString());
            }
            if (noteable.getCreatedTime() != 0) {
                contentValues2.put("created", Long.valueOf(noteable.getCreatedTime()));
            }
            if (!(noteable.getModifiedTime() == 0 || !z)) {
                contentValues2.put("modified", Long.valueOf(noteable.getModifiedTime()));
            }
            // has_attachment is set when the note has an attachment, when data1 names a .txt file,
            // or when data2 names a .wav file.
            boolean z2 = noteable.hasAttachment() || (!TextUtils.isEmpty(noteable.getData1()) && noteable.getData1().endsWith(".txt")) || (!TextUtils.isEmpty(noteable.getData2()) && noteable.getData2().endsWith(".wav"));
            contentValues2.put("has_attachment", Boolean.valueOf(z2));
            contentValues2.put("favorite", Boolean.valueOf(noteable.isFavorite()));
            contentValues2.put("has_todo", Boolean.valueOf(noteable.hasTodo()));
            contentValues2.put("first_attach_name", noteable.getFirstAttachName());
            CharSequence summary = noteable.getPrefixUuid();
            // A note without a prefix uuid gets a fresh uuid, written back to the note, so
            // prefix_uuid is never empty in the stored row.
            if (TextUtils.isEmpty(summary)) {
                summary = NotesUtils.generateUuid();
                noteable.setPrefixUuid(summary);
            }
            contentValues2.put("prefix_uuid", summary.toString());
            if (!TextUtils.isEmpty(noteable.getRelatedReminderUuid())) {
                contentValues2.put("remind_id", noteable.getRelatedReminderUuid());
                contentValues2.put("need_reminded", Boolean.valueOf(noteable.needReminder()));
            }
            contentValues2.put("fold_id", Long.valueOf(noteable.getFoldId()));
            contentValues2.put("tag_id", noteable.getTagId());
            contentValues2.put("first_attach_name", noteable.getFirstAttachName());
            contentValues2.put("has_todo", Boolean.valueOf(noteable.hasTodo()));
            contentValues2.put("extend_fields", noteable.getExtendFields());
            contentValues2.put("is_lunar", Boolean.valueOf(noteable.isLunar()));
            // dirty and delete_flag are written as booleans taken from the note's flags, so the
            // setDirty(true) in saveNote reaches the row here.
            contentValues2.put("dirty", Boolean.valueOf(noteable.isDirty()));
            contentValues2.put("delete_flag", Boolean.valueOf(noteable.isDeleted()));
            if (!TextUtils.isEmpty(noteable.getGuid())) {
                contentValues2.put("guid", noteable.getGuid());
            }
            if (!TextUtils.isEmpty(noteable.getUnstructUuid())) {
                contentValues2.put("unstruct_uuid", noteable.getUnstructUuid());
            }
            // unstructure is refreshed from the category name on the note itself before it is
            // read, so this call changes the note.
            noteable.setUnstructData(noteable.getCategoryName());
            contentValues2.put("unstructure", noteable.getUnstructData());
            contentValues2.put("html_content", noteable.getHtmlContent());
            contentValues2.put("data1", noteable.getData1());
            contentValues2.put("data2", noteable.getData2());
            contentValues2.put("data3", noteable.getData3());
            contentValues2.put("data4", noteable.getData4());
            contentValues2.put("data5", noteable.getData5());
            contentValues2.put("data6", noteable.getData6());
            contentValues2.put("data7", noteable.getData7());
            contentValues2.put("data8", noteable.getData8());
            contentValues2.put("data9", noteable.getData9());
            contentValues2.put("data10", noteable.getData10());
        }
        return contentValues2;
    }

    /**
     * Trims the text, then escapes the escape character first and % and _ after it. The backslash
     * has to go first, or the backslashes just added before % and _ would be doubled again. Null
     * gives an empty string.
     */
    private static String escapeLike(String str) {
        if (str == null) {
            return "";
        }
        str = str.trim();
        for (String special : new String[]{LIKE_ESCAPE_CHARACTER, "%", "_"}) {
            str = str.replace(special, LIKE_ESCAPE_CHARACTER + special);
        }
        return str;
    }

    // doubles embedded quotes so a value cannot end its quoted literal early
    private static String escapeQuotes(String value) {
        // String.valueOf turns a null value into the text "null" before the quotes are doubled.
        return String.valueOf(value).replace("\"", "\"\"");
    }

    /**
     * All columns of the folders URI, unfiltered; the caller closes the cursor.
     */
    public final Cursor queryAllFolders() {
        return mContentResolver.query(NoteColumns.FOLDERS_URI, null, null, null, null);
    }

    /**
     * Deletes notes by prefix uuid in batches, each uuid double-quoted with its quotes escaped,
     * and returns the total number of rows deleted. Rows are removed straight through the
     * provider, without the file cleanup that deleteNotes does. list must be non-null.
     */
    public final int deleteNotesByPrefixUuids(List<String> list) {
        int size = list.size();
        StringBuilder stringBuilder = new StringBuilder();
        int i = 0;
        for (int i2 = 0; i2 < size; i2++) {
            // A batch is sent when the index is a positive multiple of 50, with that uuid as its
            // last element; for 120 uuids the calls cover indices 0–50 and 51–100, then 101–119
            // after the loop.
            if (i2 <= 0 || i2 % 50 != 0) {
                // The last uuid is closed without a trailing comma, and every other uuid adds one.
                if (i2 == size - 1) {
                    stringBuilder.append("\"").append(escapeQuotes(list.get(i2))).append("\"");
                } else {
                    stringBuilder.append("\"").append(escapeQuotes(list.get(i2))).append("\",");
                }
            } else {
                stringBuilder.append("\"").append(escapeQuotes(list.get(i2))).append("\"");
                AppLog.verbose("NotesDataHelper", "dataQueryByID ids = " + stringBuilder);
                i += deleteNotesByPrefixUuidClause(stringBuilder.toString());
                stringBuilder = new StringBuilder();
            }
        }
        AppLog.verbose("NotesDataHelper", "dataQueryByID ids = " + stringBuilder);
        return i + deleteNotesByPrefixUuidClause(stringBuilder.toString());
    }

    /**
     * Wraps the quoted list in "prefix_uuid in (...)" with no selection arguments.
     */
    private int deleteNotesByPrefixUuidClause(String str) {
        String str2 = "prefix_uuid in (" + str + ")";
        int delete = mContentResolver.delete(NoteColumns.CONTENT_URI, str2, null);
        AppLog.debug("NotesDataHelper", "delete " + delete + " notes");
        return delete;
    }

    /**
     * Same batching and quoting as deleteNotesByPrefixUuids, applied to tag uuids.
     */
    public final int deleteTagsByUuids(List<String> list) {
        int size = list.size();
        StringBuilder stringBuilder = new StringBuilder();
        int i = 0;
        for (int i2 = 0; i2 < size; i2++) {
            if (i2 <= 0 || i2 % 50 != 0) {
                if (i2 == size - 1) {
                    stringBuilder.append("\"").append(escapeQuotes(list.get(i2))).append("\"");
                } else {
                    stringBuilder.append("\"").append(escapeQuotes(list.get(i2))).append("\",");
                }
            } else {
                stringBuilder.append("\"").append(escapeQuotes(list.get(i2))).append("\"");
                AppLog.verbose("NotesDataHelper", "dataQueryByID ids = " + stringBuilder);
                i += deleteTagsByUuidClause(stringBuilder.toString());
                stringBuilder = new StringBuilder();
            }
        }
        AppLog.verbose("NotesDataHelper", "dataQueryByID ids = " + stringBuilder);
        return i + deleteTagsByUuidClause(stringBuilder.toString());
    }

    /**
     * Among the listed uuids, only tags of type 1 or above are deleted, and the deleted row count
     * is returned.
     */
    private int deleteTagsByUuidClause(String str) {
        if (str == null) {
            throw new NotePadException("invalid parameters : can not be null.");
        }
        String str2 = "uuid in (" + str + ")";
        str2 = str2 + " and type >= 1";
        int delete = mContentResolver.delete(NoteColumns.TAGS_URI, str2, null);
        AppLog.debug("NotesDataHelper", "delete " + delete + " notes");
        return delete;
    }

    /**
     * Looks the tag up by the name sys-def-Untagged and returns it; null while no such tag exists.
     */
    public final TagData getUntaggedTag() {
        if (cachedUntaggedTag == null) {
            cachedUntaggedTag = getTagByName("sys-def-Untagged");
            if (cachedUntaggedTag == null) {
                AppLog.info("NotesDataHelper", "Untagged tag is not exists.");
            }
        }
        return cachedUntaggedTag;
    }

    /**
     * The observer is notified for the notes URI and every URI below it, such as single notes;
     * pair it with unRegisterNotesContentObserver.
     */
    public final void registerNotesContentObserver(ContentObserver contentObserver) {
        mContentResolver.registerContentObserver(NotesProviderContract.NOTES_URI, true, contentObserver);
    }

    public final void unRegisterNotesContentObserver(ContentObserver contentObserver) {
        mContentResolver.unregisterContentObserver(contentObserver);
    }

    /**
     * Like updateFavorite but by row id, and without the -1 check.
     */
    public final void setFavorite(long j, boolean z) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("favorite", Boolean.valueOf(z));
        contentValues.put("dirty", Integer.valueOf(1));
        mContentResolver.update(ContentUris.withAppendedId(NotesProviderContract.NOTES_URI, j), contentValues, null, null);
    }

    /**
     * Passes every argument through with the provider's default order; only SQLException is caught
     * and gives null. The caller closes the cursor.
     */
    public final Cursor queryNotesForBackup(Uri uri, String[] strArr, String str, String[] strArr2) {
        Cursor cursor;
        try {
            cursor = mContentResolver.query(uri, strArr, str, strArr2, null);
        } catch (SQLException e) {
            AppLog.error("NotesDataHelper", "error occur query notes for back up");
            cursor = null;
        }
        return cursor;
    }
}
