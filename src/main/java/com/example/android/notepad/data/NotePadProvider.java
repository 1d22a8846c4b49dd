package com.example.android.notepad.data;

import android.content.ClipDescription;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.quicknote.model.quickdata.TaskNoteData;
import com.example.android.notepad.quicknote.model.tasks.TaskContract;
import com.example.android.notepad.quicknote.model.tasks.TaskDataHelper;
import com.example.android.notepad.quicknote.model.tasks.TaskModel;
import com.example.android.notepad.reminder.GeoAlarmContract;
import com.example.android.notepad.reminder.Reminder;
import com.example.android.notepad.util.IoUtils;
import com.example.android.notepad.util.NotepadUtils;
import com.example.android.notepad.util.NotesUtils;
import com.example.android.notepad.widget.NotesWidgetProvider;
import com.huawei.android.notepad.alerts.AlertScheduler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

public class NotePadProvider extends ContentProvider implements ContentProvider.PipeDataWriter {

    private static final String TAG = "NotePadProvider";

    private static final int NOTES = 1;

    private static final int NOTE_ID = 2;

    private static final int SEARCH_QUERY = 3;

    private static final int SEARCH_QUERY_WORD = 4;

    private static final int FOLDS = 5;

    private static final int FOLDS_ID = 6;

    private static final int FOLD_VIEW = 7;

    private static final int IS_NOTE_SIZE_CHANG = 8;

    private static final int FILE_TYPE_THUMB = 9;

    private static final int NOTES_ALERT_TABLE = 51;

    private static final int NOTE_ALERT_ID = 52;

    private static final int TODOS = 11;

    private static final int TODO_ID = 12;

    private static final int TASK_TABLE = 101;

    private static final String SH_SERVICE = "com.huawei.nb.service";

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Identity map for the notes columns. Once it is set on the builder, asking for a column not
     * listed here makes the query throw. query() catches that and logs it instead.
     */
    private static HashMap<String, String> sNotesProjectionMap;

    static ClipDescription clipDescription;

    TaskModel quickNoteModel = new TaskModel();

    static {
        uriMatcher.addURI("com.google.provider.NotePad", "notes", NOTES);
        uriMatcher.addURI("com.google.provider.NotePad", "notes/#", NOTE_ID);
        uriMatcher.addURI("com.google.provider.NotePad", "search_suggest_query", SEARCH_QUERY);
        uriMatcher.addURI("com.google.provider.NotePad", "search_suggest_query/*", SEARCH_QUERY_WORD);
        uriMatcher.addURI("com.google.provider.NotePad", "/folds", FOLDS);
        uriMatcher.addURI("com.google.provider.NotePad", "/folds/#", FOLDS_ID);
        uriMatcher.addURI("com.google.provider.NotePad", "/fold_views", FOLD_VIEW);
        uriMatcher.addURI("com.google.provider.NotePad", "/is_need_sync", IS_NOTE_SIZE_CHANG);
        uriMatcher.addURI("com.google.provider.NotePad", "thumbs/*", FILE_TYPE_THUMB);
        uriMatcher.addURI("com.google.provider.NotePad", "notepad_alerts", NOTES_ALERT_TABLE);
        uriMatcher.addURI("com.google.provider.NotePad", "notepad_alerts/#", NOTE_ALERT_ID);
        uriMatcher.addURI("com.google.provider.NotePad", "tasks_table", TASK_TABLE);
        // Registering the same path again replaces its code with TODOS
        uriMatcher.addURI("com.google.provider.NotePad", "tasks_table", TODOS);
        uriMatcher.addURI("com.google.provider.NotePad", "tasks_table/#", TODO_ID);

        sNotesProjectionMap = new HashMap<>();
        sNotesProjectionMap.put("_id", "_id");
        sNotesProjectionMap.put("title", "title");
        sNotesProjectionMap.put("content", "content");
        sNotesProjectionMap.put("created", "created");
        sNotesProjectionMap.put("modified", "modified");
        sNotesProjectionMap.put("favorite", "favorite");
        sNotesProjectionMap.put("has_attachment", "has_attachment");
        sNotesProjectionMap.put("prefix_uuid", "prefix_uuid");
        sNotesProjectionMap.put("remind_id", "remind_id");
        sNotesProjectionMap.put("need_reminded", "need_reminded");
        sNotesProjectionMap.put("tag_id", "tag_id");
        sNotesProjectionMap.put("fold_id", "fold_id");
        sNotesProjectionMap.put("guid", "guid");
        sNotesProjectionMap.put("unstruct_uuid", "unstruct_uuid");
        sNotesProjectionMap.put("dirty", "dirty");
        sNotesProjectionMap.put("unstructure", "unstructure");
        sNotesProjectionMap.put("first_attach_name", "first_attach_name");
        sNotesProjectionMap.put("is_lunar", "is_lunar");
        sNotesProjectionMap.put("html_content", "html_content");
        sNotesProjectionMap.put("delete_flag", "delete_flag");
        sNotesProjectionMap.put("extend_fields", "extend_fields");
        sNotesProjectionMap.put("has_todo", "has_todo");
        sNotesProjectionMap.put("data1", "data1");
        sNotesProjectionMap.put("data2", "data2");
        sNotesProjectionMap.put("data3", "data3");
        sNotesProjectionMap.put("data4", "data4");
        sNotesProjectionMap.put("data5", "data5");
        sNotesProjectionMap.put("data6", "data6");
        sNotesProjectionMap.put("data7", "data7");
        sNotesProjectionMap.put("data8", "data8");
        sNotesProjectionMap.put("data9", "data9");
        sNotesProjectionMap.put("data10", "data10");
        sNotesProjectionMap.put("note", "note");

        // The only stream type getStreamTypes can offer for a single note.
        clipDescription = new ClipDescription(null, new String[] {
            "text/plain"
        });
    }

    /**
     * openPipeHelper runs this on a background thread. The cursor passed as args must already be
     * positioned on a row.
     */
    @Override
    public void writeDataToPipe(ParcelFileDescriptor output, Uri uri, String mimeType, Bundle opts,
            Object args) {
        FileOutputStream fout = null;
        OutputStreamWriter writer = null;
        PrintWriter pw = null;
        Cursor c = (Cursor) args;
        try {
            fout = new FileOutputStream(output.getFileDescriptor());
            writer = new OutputStreamWriter(fout, "UTF-8");
            pw = new PrintWriter(writer);

            // Indexes 2 and 1 refer to NoteColumns.NOTE_PROJECTION, the projection
            // openTypedAssetFile queries with. Reordering that array changes what is written.
            pw.println(c.getString(2));
            pw.println("");
            pw.println(c.getString(1));
        } catch (UnsupportedEncodingException uee) {
            AppLog.w(TAG, "UnsupportedEncodingException " + uee.getMessage());
        } finally {
            IoUtils.closeQuietly(c);
            if (pw != null) {
                // Flushed before the underlying streams close, so buffered text reaches the pipe.
                pw.flush();
            }
            IoUtils.closeQuietly(writer);
            IoUtils.closeQuietly(fout);
            IoUtils.closeQuietly(pw);
        }
    }

    @Override
    public boolean onCreate() {
        AppLog.i(TAG, "NotePadProvider begin onCreate");
        // No database is opened here; a helper is chosen on first use, according to the unlock
        // state at that time.
        IndexSearchConfig.registerIndexSearch();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // Constructs a new query builder and sets its table name
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("notes");
        // A constant-true clause, so every later appendWhere fragment can begin with " and "
        // whichever branch runs. Without it, " and _id=5" would produce invalid SQL.
        qb.appendWhere(" 1 = 1 ");

        String rawQuery = "";

        switch (uriMatcher.match(uri)) {
            case NOTES:
                qb.setProjectionMap(sNotesProjectionMap);
                break;

            case NOTE_ID:
                qb.setProjectionMap(sNotesProjectionMap);
                qb.appendWhere(" and _id=" + uri.getPathSegments().get(1));
                break;

            case SEARCH_QUERY:
                qb.setProjectionMap(sNotesProjectionMap);
                break;

            // The caller's selection and arguments are replaced by a title LIKE match built from
            // the last path segment.
            case SEARCH_QUERY_WORD:
                NotesDataHelper dataHelper = new NotesDataHelper(getContext());
                qb.setProjectionMap(sNotesProjectionMap);
                rawQuery = uri.getPathSegments().get(1);
                String[] params = NotesDataHelper.buildLikeArgs(rawQuery, null);
                selectionArgs = params;
                selection = "title like ? escape ?";
                break;

            // Returns one row whose count is the number of live notes plus live folds. For
            // example, 3 notes and 2 folds with delete_flag 0 give 5. The caller's projection,
            // selection and arguments are all replaced.
            case IS_NOTE_SIZE_CHANG:
                qb.setTables("notes");
                String[] colS = new String[] {
                    "count(*) + (select count(*) from folds where delete_flag = 0) as count"
                };
                selection = "delete_flag = 0 ";
                projection = colS;
                selectionArgs = null;
                break;

            case FOLDS:
                qb.setTables("folds");
                break;

            case FOLDS_ID:
                qb.setTables("folds");
                qb.appendWhere(" and tag_id=" + uri.getPathSegments().get(1));
                break;

            case FOLD_VIEW:
                qb.setTables("fold_views");
                break;

            case TODOS:
                qb.setTables("tasks_table");
                break;

            case TODO_ID:
                qb.setTables("tasks_table");
                qb.appendWhere(" and _id=" + uri.getPathSegments().get(1));
                break;

            case TASK_TABLE:
                qb.setTables("tasks_table");
                break;

            case NOTES_ALERT_TABLE:
                // LEFT JOIN keeps alerts that have no matching task row; the task columns are NULL
                // for those.
                qb.setTables("alerts LEFT JOIN  tasks_table ON alerts.uuid = tasks_table.reminder_id");
                break;

            case NOTE_ALERT_ID:
                qb.setTables("alerts LEFT JOIN  tasks_table ON alerts.uuid = tasks_table.reminder_id");
                // Qualified with "alerts." because the joined tasks_table also has an _id column,
                // and a bare _id would be ambiguous.
                qb.appendWhere(" AND alerts._id = " + uri.getPathSegments().get(1));
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // If no sort order is specified use the default
        String orderBy;
        // Only the notes directory and single-note URIs get the default "modified DESC" order and
        // hide rows with delete_flag set. Other URIs return rows as stored and use the caller's
        // sort order as given.
        if (uriMatcher.match(uri) == NOTES || uriMatcher.match(uri) == NOTE_ID) {
            if (TextUtils.isEmpty(sortOrder)) {
                orderBy = "modified DESC";
            } else {
                orderBy = sortOrder;
            }
            qb.appendWhere(" and delete_flag = 0 ");
        } else if (uriMatcher.match(uri) == FOLD_VIEW) {
            if (TextUtils.isEmpty(sortOrder)) {
                orderBy = "user_order DESC";
            } else {
                orderBy = sortOrder;
            }
        } else if (uriMatcher.match(uri) == TODOS) {
            if (TextUtils.isEmpty(sortOrder)) {
                orderBy = "complete ASC, "
                        + "CASE WHEN complete = 1 THEN modifiedtime END DESC,"
                        + "CASE WHEN reminder_time = 0 OR reminder_type != 1 THEN 2 "
                        + "ELSE 1 END,CASE WHEN reminder_type = 1 THEN reminder_time END ASC, "
                        + "ordina_date DESC";
            } else {
                orderBy = sortOrder;
            }
        } else if (uriMatcher.match(uri) == TASK_TABLE) {
            if (TextUtils.isEmpty(sortOrder)) {
                orderBy = "modified DESC";
            } else {
                orderBy = sortOrder;
            }
        } else {
            orderBy = sortOrder;
        }
        Cursor c = null;

        try {
            // Opens the database object in "read" mode, since no
            // writes need to be done.
            SQLiteDatabase db = getDatabaseHelper(getContext()).getReadableDatabase();

            // Falls back to the default columns of the notes and tasks tables
            if (projection == null && qb.getTables().equals("notes")) {
                projection = NoteColumns.NOTE_PROJECTION;
            }

            if (projection == null && qb.getTables().equals("tasks_table")) {
                projection = TaskContract.getColumns();
            }

            c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);

            if (uriMatcher.match(uri) == TODOS && c instanceof AbstractCursor) {
                Bundle cursorExtras = TaskStatistics.queryTodoCounts(db, selection, selectionArgs);
                if (cursorExtras != null) {
                    c.setExtras(cursorExtras);
                }
            }
            c.setNotificationUri(getContext().getContentResolver(), uri);
            // Search URIs are wrapped with the raw search term, which stays empty for the bare
            // suggest URI.
            if (uriMatcher.match(uri) == SEARCH_QUERY || uriMatcher.match(uri) == SEARCH_QUERY_WORD) {
                return new SuggestionsCursor(getContext(), c, rawQuery);
            }
        } catch (RuntimeException e) {
            AppLog.e(TAG, "query happend RuntimeException");
        } catch (Exception e) {
            AppLog.e(TAG, ":SQLiteCantOpenDatabaseException happened");
        }
        try {
            // Results for the SH_SERVICE caller are copied into a MatrixCursor, and every column
            // comes back as a string. A value beginning with "√ " or "- " has every "√ " turned
            // into "- " and then every "- " removed. For example, "√ buy milk" becomes "- buy
            // milk" and then "buy milk". The count URI is left as queried.
            if (uriMatcher.match(uri) != IS_NOTE_SIZE_CHANG
                    && SH_SERVICE.equals(getCallingPackage()) && null != c) {
                MatrixCursor cursor = null;
                String[] matrix = c.getColumnNames();
                if (null != matrix) {
                    cursor = new MatrixCursor(matrix);
                    int columnCount = c.getColumnCount();
                    String[] row = null;
                    c.moveToPosition(-1);
                    String content;
                    while (c.moveToNext()) {
                        row = new String[columnCount];
                        for (int i = 0; i < columnCount; i++) {
                            content = c.getString(i);
                            if (!TextUtils.isEmpty(content)) {
                                if ((content.startsWith("√ ")) || (content.startsWith("- "))) {
                                    content = content.replace("√ ", "- ").replace("- ", "");
                                }
                            }
                            row[i] = content;
                        }
                        cursor.addRow(row);
                    }
                    // The copy replaces the original cursor, which is closed here so only one
                    // cursor is returned.
                    c.close();
                    c = cursor;
                }
            }
        } catch (SecurityException e) {
            AppLog.e(TAG, "query permission error");
        } catch (Exception ex) {
            AppLog.e(TAG, "query error Exception:");
        } finally {
            // Rewinds to before the first row, so callers can iterate with moveToNext whichever
            // cursor is returned.
            if (null != c) {
                c.moveToPosition(-1);
            }
        }
        return c;
    }

    @Override
    public void shutdown() {
        super.shutdown();
        closeDataHelper(getContext());
    }

    /**
     * This method handles requests for the MIME type of the data at the given
     * URI. A search caller gets the notes list type; otherwise the notes
     * directory and a single note ID each return their own cursor type.
     *
     * @param uri The content URI whose MIME type the caller wants.
     * @return The corresponding MIME type.
     */
    @Override
    public String getType(Uri uri) {
        if ("search".equals(uri.getQueryParameter("NoteEditor"))) {
            return "vnd.android-dir/notes-list";
        }

        switch (uriMatcher.match(uri)) {
            case NOTES:
                return "vnd.android.cursor.dir/vnd.google.note";

            case NOTE_ID:
                return "vnd.android.cursor.item/vnd.google.note";

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public String[] getStreamTypes(Uri uri, String mimeTypeFilter) {
        switch (uriMatcher.match(uri)) {
            case NOTES:
                return new String[0];
            case NOTE_ID:
                // Only text/plain is offered. When the filter does not match it, filterMimeTypes
                // returns null, and openTypedAssetFile falls back to the default handler.
                return clipDescription.filterMimeTypes(mimeTypeFilter);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * Opens a thumbnail for thumb URIs, otherwise streams the note as text.
     *
     * @return An assetfile descriptor to read data from
     */
    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {
        AssetFileDescriptor fd = null;
        int type = uriMatcher.match(uri);
        if (type == FILE_TYPE_THUMB) {
            fd = getThumbFile(uri);
        } else {
            String[] types = getStreamTypes(uri, mimeTypeFilter);
            if (types != null) {
                Cursor c = this.query(uri, NoteColumns.NOTE_PROJECTION, null, null, null);
                // An empty result is reported as a missing file. moveToFirst also leaves the
                // cursor on the row that writeDataToPipe reads.
                if (c != null && !c.moveToFirst()) {
                    throw new FileNotFoundException("Unable to query " + uri);
                }
                // The cursor is handed to writeDataToPipe, which closes it when done.
                fd = new AssetFileDescriptor(openPipeHelper(uri, types[0], opts, c, this), 0,
                        AssetFileDescriptor.UNKNOWN_LENGTH);
            } else {
                fd = super.openTypedAssetFile(uri, mimeTypeFilter, opts);
            }
        }
        return fd;
    }

    private AssetFileDescriptor getThumbFile(Uri uri) throws FileNotFoundException {
        String filename = uri.getLastPathSegment();
        File file = new File(NotesUtils.getImageDir(getContext()), filename);
        File imageDir = new File(NotesUtils.getImageDir(getContext()), ".");
        AssetFileDescriptor fd = null;
        String str = "listitem_" + filename;
        String path = null;
        String imageDirPath = null;
        try {
            path = file.getCanonicalPath();
            imageDirPath = imageDir.getCanonicalPath();
        } catch (IOException e) {
            AppLog.w(TAG, "openTypedAssetFile -> IOException");
        } catch (SecurityException e) {
            AppLog.w(TAG, "openTypedAssetFile -> get file permission deny");
        }
        // The canonical path must lie strictly inside the image directory. A name such as "../x"
        // resolves outside it and is rejected, and so is any name whose canonical path cannot be
        // computed.
        if (path == null || imageDirPath == null || !path.startsWith(imageDirPath + File.separator)) {
            throw new FileNotFoundException("Unable to open " + uri);
        }
        // A 50x50 thumbnail named "listitem_" plus the file name is requested. The file is then
        // opened from the app data dir's thumbs folder; if it is not there, open throws
        // FileNotFoundException.
        NotesUtils.saveThumbnail(getContext(), path, str, 50, 50);
        String thumbPath = getContext().getApplicationInfo().dataDir + "/thumbs/";
        File thumb = new File(thumbPath);
        File thumbFile = new File(thumb, str);
        ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(thumbFile,
                ParcelFileDescriptor.MODE_READ_ONLY);
        fd = new AssetFileDescriptor(fileDescriptor, 0, AssetFileDescriptor.UNKNOWN_LENGTH);
        return fd;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        AppLog.i("TAG", "bulkInsert start.");
        SQLiteDatabase db = getDatabaseHelper(getContext()).getWritableDatabase();
        // All inserts share one transaction, so a thrown exception in any row rolls back every
        // row. A note lacking title or content makes insert return null without throwing. That row
        // is skipped but still counted in the returned length.
        db.beginTransaction();
        int count;
        try {
            count = values.length;
            for (int i = 0; i < count; i++) {
                this.insert(uri, values[i]);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        AppLog.i("TAG", "bulkInsert end.");
        return count;
    }

    /**
     * This method is called when a client calls {@link ContentResolver#insert(Uri, ContentValues)}.
     * Inserts a new row into the table matching the URI. For notes, this method sets up default
     * values for any columns that are not included in the incoming map. If rows were inserted,
     * then listeners are notified of the change.
     *
     * @param uri           The content URI of the insertion request. This must not be null.
     * @param initialValues A set of column_name/value pairs to add to the database, or null.
     * @return The URI of the inserted row, or null if a note lacks its title or content.
     * @throws SQLException if the insertion fails.
     */
    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        AppLog.i("TAG", " insert ");

        ContentValues values;

        // If the incoming values map is not null, uses it for the new values.
        if (initialValues != null) {
            values = new ContentValues(initialValues);
        } else {
            // Otherwise, create a new value map
            values = new ContentValues();
        }

        // Gets the current system time in milliseconds
        Long now = Long.valueOf(System.currentTimeMillis());

        int match = uriMatcher.match(uri);
        String nullColumnHack = null;
        String tableName = "notes";

        switch (match) {
            case NOTES:

                // An empty or absent tag_id is replaced by this fixed value.
                if (TextUtils.isEmpty(values.getAsString("tag_id"))) {
                    values.put("tag_id", "03141cec$4dc2$4fc7$b312$b7f83bf79db3");
                }

                if (values.containsKey("created") == false) {
                    values.put("created", now);
                }

                if (values.containsKey("modified") == false) {
                    values.put("modified", now);
                }

                // Checked after created and modified are defaulted. The rule is containsKey, so a
                // title or content key present with a null value still passes.
                if ((values.containsKey("title") == false)
                        || (values.containsKey("content") == false)) {
                    return null;
                }

                if (values.containsKey("favorite") == false) {
                    values.put("favorite", false);
                }

                if (values.containsKey("has_attachment") == false) {
                    values.put("has_attachment", false);
                }

                if (values.containsKey("prefix_uuid") == false) {
                    values.put("prefix_uuid", NotesUtils.generateUuid());
                }

                // If values end up empty, the insert writes NULL into this column instead of
                // failing.
                nullColumnHack = "content";
                break;

            case FOLDS:
                tableName = "folds";
                nullColumnHack = "name";
                // Folds always get last_update_time set to now, overwriting any value passed in.
                values.put("last_update_time", now);
                break;
            case TODOS:
                tableName = "tasks_table";
                nullColumnHack = "data5";
                break;
            // No null-column hack for alerts, so empty values make the insert fail and
            // SQLException is thrown.
            case NOTES_ALERT_TABLE:
                tableName = "alerts";
                break;
            case NOTE_ALERT_ID:
                tableName = "alerts";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        SQLiteDatabase db = getDatabaseHelper(getContext()).getWritableDatabase();

        /*
         * This calls the database insert() method to create a new row. The
         * rowId variable contains the row id value of the row that was added,
         * or -1 if an error occurred.
         */
        long rowId = db.insert(tableName, nullColumnHack, values);

        // If the insert succeeded, the row ID exists.
        if (rowId > 0) {
            // Creates a URI with the note ID pattern and the new row ID
            // appended to it.
            Uri mUri = ContentUris.withAppendedId(uri, rowId);

            // Notifies observers registered against this provider that the data
            // changed.
            getContext().getContentResolver().notifyChange(mUri, null);
            // Every successful insert, whatever the table, also refreshes the fold views and the
            // widget.
            getContext().getContentResolver().notifyChange(NotesProviderContract.FOLD_VIEWS_URI, null);
            NotesWidgetProvider.notifyDatasetChanged(getContext());
            // The insert succeeded. Returns the note's URI.
            return mUri;
        }

        // If the insert didn't succeed, then the rowID is <= 0. Throws an
        // exception.
        throw new SQLException("Failed to insert row into " + uri);
    }

    /**
     * This method is called when a client calls
     * {@link ContentResolver#delete(Uri, String, String[])}. Deletes records
     * from the database. If the incoming URI matches the note ID URI pattern,
     * this method deletes the one record specified by the ID in the URI.
     * Otherwise, it deletes a a set of records. The record or records must also
     * match the input selection criteria specified by where and whereArgs.
     * <p>
     * If rows were deleted, then listeners are notified of the change.
     *
     * @param uri       The content URI of the insertion request.
     * @param where     An optional restriction to apply to rows when deleting.
     * @param whereArgs An array of selection criteria. If the "where" param
     *                  contains value placeholders ("?"), then each placeholder is replaced
     *                  by the corresponding element in the array.
     * @return The number of rows deleted.
     */
    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        // Opens the database object in "write" mode.
        SQLiteDatabase db = getDatabaseHelper(getContext()).getWritableDatabase();
        String finalWhere;

        int count;

        // Does the delete based on the incoming URI pattern.
        switch (uriMatcher.match(uri)) {

            // If the incoming pattern matches the general pattern for notes,
            // does a delete
            // based on the incoming "where" columns and arguments.
            case NOTES:
                count = db.delete("notes", // The database
                        // table name
                        where, // The incoming where clause column names
                        whereArgs // The incoming where clause values
                );
                break;

            // If the incoming URI matches a single note ID, does the delete
            // based incoming
            // data, but modifies the where clause to restrict it to the
            // particular note ID.
            case NOTE_ID:
                /*
                 * Starts a final WHERE clause by restricting it to the desired
                 * note ID.
                 */
                finalWhere = "_id = " + uri.getPathSegments().get(1);
                /*
                 * If there were additional selection criteria, append them to
                 * the final WHERE clause
                 */
                if (where != null) {
                    finalWhere = finalWhere + " AND " + where;
                }

                // Performs the delete.
                count = db.delete("notes", // The database
                        // table name.
                        finalWhere, // The final WHERE clause
                        whereArgs // The incoming where clause values.
                );
                break;
            case FOLDS:
                count = db.delete("folds", // The database
                        // table name
                        where, // The incoming where clause column names
                        whereArgs // The incoming where clause values
                );
                break;
            case FOLDS_ID:
                // For delete, as in query, the folds id segment is matched against tag_id.
                finalWhere = "tag_id = " + uri.getPathSegments().get(1);
                if (where != null) {
                    finalWhere = finalWhere + " AND " + where;
                }
                count = db.delete("folds", // The database
                        // table name.
                        finalWhere, // The final WHERE clause
                        whereArgs // The incoming where clause values.
                );
                break;

            case TODOS:
                // Alerts are cancelled before the rows go, because the lookup without whereArgs
                // reads task rows by notes id and would find nothing after the delete.
                deleteAlertsForSelection(where, whereArgs);
                count = db.delete("tasks_table", where, whereArgs);
                break;

            case TODO_ID:
                finalWhere = "_id = " + uri.getPathSegments().get(1);
                if (where != null) {
                    finalWhere = finalWhere + " AND " + where;
                }
                count = db.delete("tasks_table", finalWhere, whereArgs);
                // The # pattern admits only digits, so parsing fails only for ids beyond the long
                // range.
                AlertScheduler.cancelAlertsForEvent(getContext(), Long.parseLong(uri
                        .getPathSegments().get(1)));
                break;
            case NOTES_ALERT_TABLE:
                count = db.delete("alerts", where, whereArgs);
                break;
            case NOTE_ALERT_ID:
                finalWhere = "_id = " + uri.getPathSegments().get(1);
                if (where != null) {
                    finalWhere = finalWhere + " AND " + where;
                }
                count = db.delete("alerts", finalWhere, whereArgs);
                break;

            // If the incoming pattern is invalid, throws an exception.
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        /*
         * Gets a handle to the content resolver object for the current context,
         * and notifies it that the incoming URI changed. The object passes this
         * along to the resolver framework, and observers that have registered
         * themselves for the provider are notified.
         */

        getContext().getContentResolver().notifyChange(uri, null);
        getContext().getContentResolver().notifyChange(NotesProviderContract.FOLD_VIEWS_URI, null);

        NotesWidgetProvider.notifyDatasetChanged(getContext());
        // Returns the number of rows deleted.
        return count;
    }

    private void deleteAlertsForSelection(String selection, String[] whereArgs) {
        AppLog.i(TAG, "deleteNotePadAlerts");
        long id = -1;
        try {
            if (selection != null) {
                String selectionWithoutSpace = selection.replace(" ", "");
                if (selectionWithoutSpace.contains("_id")) {
                    if (whereArgs != null) {
                        for (int i = 0; i < whereArgs.length; i++) {
                            id = Long.parseLong(whereArgs[i]);
                            AlertScheduler.cancelAlertsForEvent(getContext(), id);
                        }
                    } else {
                        String[] ids = selection.replaceAll(",", "").split("\"");
                        if (null != ids) {
                            int length = ids.length;
                            for (int i = 1; i < length - 1; i++) {
                                if (!TextUtils.isEmpty(ids[i])) {
                                    TaskDataHelper helper = new TaskDataHelper(getContext());
                                    TaskNoteData data = helper.queryTaskNoteByNotesId(ids[i]);
                                    if (data != null) {
                                        id = data.getId();
                                        AlertScheduler.cancelAlertsForEvent(getContext(), id);
                                    }

                                }
                            }
                        }
                    }

                }
            }
        } catch (NumberFormatException exp) {
            AppLog.e(TAG, " deleteNotePadAlerts exception ");
        }
    }

    /**
     * This method is called when a client calls
     * {@link ContentResolver#update(Uri, ContentValues, String, String[])}.
     * Updates records in the database. The column names specified by the keys
     * in the values map are updated with new data specified by the values in
     * the map. If the incoming URI matches the note ID URI pattern, then the
     * method updates the one record specified by the ID in the URI; otherwise,
     * it updates a set of records. The record or records must match the input
     * selection criteria specified by where and whereArgs. If rows were
     * updated, then listeners are notified of the change.
     *
     * @param uri           The URI pattern to match and update.
     * @param values        A map of column names and new values to use to update the
     *                      selected rows.
     * @param where         An optional filter to match rows to update.
     * @param whereArgs     An array of selection criteria. If the "where" param
     *                      contains value placeholders ("?"), then each placeholder is replaced
     *                      by the corresponding element in the array.
     * @return The number of rows updated.
     */
    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        int count;
        String finalWhere;
        // Opens the database object in "write" mode.
        SQLiteDatabase db = getDatabaseHelper(getContext()).getWritableDatabase();
        int uriMatcherType = uriMatcher.match(uri);
        // Does the update based on the incoming URI pattern
        switch (uriMatcherType) {

            // If the incoming URI matches the general notes pattern, does the
            // update based on
            // the incoming data.
            case NOTES:

                // Does the update and returns the number of rows updated.
                count = db.update("notes", // The database
                        // table name.
                        values, // A map of column names, and the values to use
                        // to
                        // update the columns.
                        where, // The where clause column names.
                        whereArgs // The where clause column values to select on.
                );
                AppLog.d(TAG, "update notes: afftected rows = " + count);
                break;

            // If the incoming URI matches a single note ID, does the update
            // based on the
            // incoming data, but modifies the where clause to restrict it to
            // the
            // particular note ID.
            case NOTE_ID:
                /*
                 * Starts creating the final WHERE clause by restricting it to
                 * the incoming note ID.
                 */
                finalWhere = "_id = " + uri.getPathSegments().get(1);

                /*
                 * If there were additional selection criteria, append them to
                 * the final WHERE clause
                 */
                if (where != null) {
                    finalWhere = finalWhere + " AND " + where;
                }

                // Does the update and returns the number of rows updated.
                count = db.update("notes", // The database
                        // table name.
                        values, // A map of column names and new values to use.
                        finalWhere, // The final WHERE clause to use
                        // placeholders for whereArgs
                        whereArgs // The where clause column values to select on,
                        // or
                        // null if the values are to be read from another
                        // parameter to the method.
                );
                break;
            case FOLDS:
                count = db.update("folds", // The database
                        // table name.
                        values, // A map of column names, and the values to use
                        // to
                        // update the columns.
                        where, // The where clause column names.
                        whereArgs // The where clause column values to select on.
                );
                break;
            case FOLDS_ID:
                // Here the folds id segment is matched against _id.
                finalWhere = "_id = " + uri.getPathSegments().get(1);
                if (where != null) {
                    finalWhere = finalWhere + " AND " + where;
                }

                // Does the update and returns the number of rows updated.
                count = db.update("folds", // The database
                        // table name.
                        values, // A map of column names, and the values to use
                        // to
                        // update the columns.
                        finalWhere, // The final WHERE clause to use
                        // placeholders for whereArgs
                        whereArgs // The where clause column values to select on,
                        // or
                        // null if the values are to be read from another
                        // parameter to the method.
                );
                break;
            case TODOS:
                count = db.update("tasks_table", values, where, whereArgs);
                AppLog.d(TAG, "update notes: afftected rows = " + count);
                break;

            case TODO_ID:
                finalWhere = "_id = " + uri.getPathSegments().get(1);
                if (where != null) {
                    finalWhere = finalWhere + " AND " + where;
                }
                count = db.update("tasks_table", values, finalWhere, whereArgs);
                break;
            case NOTES_ALERT_TABLE:
                count = db.update("alerts", values, where, whereArgs);
                break;
            case NOTE_ALERT_ID:
                finalWhere = "_id = " + uri.getPathSegments().get(1);
                if (where != null) {
                    finalWhere = finalWhere + " AND " + where;
                }
                count = db.update("alerts", values, finalWhere, whereArgs);
                break;

            case TASK_TABLE:
                count = db.update("tasks_table", values, where, whereArgs);
                break;

            // If the incoming pattern is invalid, throws an exception.
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        /*
         * Gets a handle to the content resolver object for the current context,
         * and notifies it that the incoming URI changed. The object passes this
         * along to the resolver framework, and observers that have registered
         * themselves for the provider are notified.
         */
        getContext().getContentResolver().notifyChange(uri, null);
        // Updates notify the fold views and NoteProviderContract.CONTENT_URI as well as the URI
        // itself.
        getContext().getContentResolver().notifyChange(NotesProviderContract.FOLD_VIEWS_URI, null);
        getContext().getContentResolver().notifyChange(NoteProviderContract.CONTENT_URI, null);
        NotesWidgetProvider.notifyDatasetChanged(getContext());
        // Returns the number of rows updated.
        return count;
    }

    private static DatabaseHelper getDatabaseHelper(Context context) {
        // Before the user unlocks, credential-protected storage cannot be opened, so the
        // device-protected database is used. Rows written then live in that database.
        return NotepadUtils.isUserUnlocked(context) ? DatabaseHelper
                .getInstance(context) : DatabaseHelper.getDeviceProtectedInstance(context);
    }

    /**
     * Both helpers may have been opened over the provider's lifetime, so both are closed.
     */
    private void closeDataHelper(Context context) {
        if (DatabaseHelper.getInstance(context) != null) {
            DatabaseHelper.getInstance(context).close();
        }
        if (DatabaseHelper.getDeviceProtectedInstance(context) != null) {
            DatabaseHelper.getDeviceProtectedInstance(context).close();
        }
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Every call method requires the read permission before it is dispatched.
        NotepadUtils.enforceCallingPermission(getContext(), getReadPermission());
        if ("query_reminder_status".equals(method)) {
            return queryReminderStatus();
        }
        return super.call(method, arg, extras);
    }

    private Bundle queryReminderStatus() {
        Bundle bundle = new Bundle();
        Cursor cursor = null;
        try {
            Context context = getContext();
            cursor = GeoAlarmContract.queryReminderCursor(context);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    Reminder reminder = GeoAlarmContract.constructReminder(cursor);
                    if (reminder != null && !TextUtils.isEmpty(reminder.uuid)) {
                        boolean expired = Reminder.isExpired(context, reminder);
                        bundle.putBoolean(reminder.uuid, expired);
                        bundle.putInt(reminder.uuid, reminder.type);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            AppLog.i(TAG, "widget construct reminders throws: " + e.getMessage());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    AppLog.i(TAG, "widget close reminder cursor throws: " + e.getMessage());
                }
            }
        }

        return bundle;
    }

    /**
     * Applies each ContentProviderOperation in the list inside a single
     * database transaction.
     *
     * @param operations - A list of {@link android.content.ContentProviderOperation} to apply.
     * @return An {@link android.content.ContentProviderResult} object with results of the operations
     * @throws android.content.OperationApplicationException if a sub-operation cannot be performed.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // Opens the database object in "write" mode.
        SQLiteDatabase db = getDatabaseHelper(getContext()).getWritableDatabase();
        // The operations run through insert, update and delete, which obtain the same writable
        // database on this thread. They therefore join this transaction, and an exception from any
        // operation rolls back all of them.
        db.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }
}
