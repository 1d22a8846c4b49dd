/*
 * Moves notes out of the device-protected database into the one returned by
 * DatabaseHelper.getInstance, and finds the device-protected database's data directory. runSync
 * hands a SyncRunnable to a background executor. That runnable reads every row of the
 * device-protected notes table, copies the image files, and then passes its cursor to
 * mergeAttachmentNotes. The preference keys and defaults in the fields are read by that runnable
 * when it copies those values between storages.
 */
package com.example.android.notepad.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.example.android.notepad.log.AppLog;
import com.huawei.android.notepad.BackgroundExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class DataPathProvider {
    /**
     * Preference keys with their fallback values. They are package-private because SyncRunnable
     * reads them from the device-protected preferences and writes them to the storage context's
     * preferences.
     */
    String eraseStrokeKey = "eraseStroke";
    int defaultEraseStroke = 0;
    String paintColorKey = "paintColor";
    int defaultPaintColor = 4;
    String paintStrokeKey = "paintStroke";
    int defaultPaintStroke = 0;
    String prefsName = "com.android.notepad";
    private Context mContext = null;

    public DataPathProvider(Context context) {
        this.mContext = context;
    }

    public final void runSync() {
        BackgroundExecutor.getInstance().execute(new SyncRunnable(this));
    }

    /**
     * Inserts each cursor row whose prefix_uuid and first_attach_name are both non-empty into the
     * target notes table, all in one transaction, unless a row with the same pair already exists
     * there. After the commit it deletes the inserted pairs from the device-protected notes table.
     * For example, take three rows where one pair already exists in the target and one has an
     * empty first_attach_name: only the remaining row is inserted and later deleted. The value
     * returned is 0 on every path.
     */
    final long mergeAttachmentNotes(Cursor cursor) {
        ContentValues contentValues = new ContentValues();
        SQLiteDatabase writableDatabase = DatabaseHelper.getInstance(this.mContext).getWritableDatabase();
        List<String[]> movedRows = new ArrayList<>();
        writableDatabase.beginTransaction();
        try {
            String[] strArr = new String[2];
            // Rewinds so the loop starts at the first row, wherever the caller left the cursor.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                contentValues.clear();
                DatabaseUtils.cursorRowToContentValues(cursor, contentValues);
                String string = cursor.getString(cursor.getColumnIndex("prefix_uuid"));
                String string2 = cursor.getString(cursor.getColumnIndex("first_attach_name"));
                if (!(TextUtils.isEmpty(string) || TextUtils.isEmpty(string2))) {
                    strArr[0] = string;
                    strArr[1] = string2;
                    // The uuid and attachment-name pair serves as the row's identity across both
                    // databases, so running the merge again does not insert a second copy.
                    if (DatabaseUtils.queryNumEntries(writableDatabase, "notes", "prefix_uuid = ? AND first_attach_name = ? ", strArr) <= 0) {
                        // Drops the source _id so the target database assigns its own.
                        contentValues.remove("_id");
                        if (writableDatabase.insert("notes", null, contentValues) != -1) {
                            // The matching device-protected row is deleted only after this
                            // transaction commits.
                            movedRows.add(new String[]{string, string2});
                        }
                    }
                }
            }
            writableDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            AppLog.error("SynDataUtils", " SQLException ");
            // The finally block ends the transaction without marking it successful, so the inserts
            // roll back. Returning here also skips the delete pass.
            return 0;
        } finally {
            writableDatabase.endTransaction();
        }
        try {
            // Deletes run only after the inserts have committed. An exception here stops the
            // remaining deletes, and those rows then exist in both databases.
            SQLiteDatabase deviceDatabase = DatabaseHelper.getDeviceProtectedInstance(this.mContext).getWritableDatabase();
            for (String[] args : movedRows) {
                deviceDatabase.delete("notes", "prefix_uuid = ? AND first_attach_name = ? ", args);
            }
        } catch (SQLException e) {
            AppLog.error("SynDataUtils", " SQLException ");
        }
        return 0;
    }

    public final DatabaseHelper getDatabase() {
        return DatabaseHelper.getDeviceProtectedInstance(this.mContext);
    }

    /**
     * Returns the directory two levels above the database file. For a file at
     * /x/app/databases/note.db that is /x/app. Returns null when opening the database throws.
     */
    public final String getDatabasePath() {
        try {
            return new File(getDatabase().getReadableDatabase().getPath()).getParentFile().getParent();
        } catch (SQLException e) {
            AppLog.error("SynDataUtils", "getDEPath, SQLException e ");
            return null;
        }
    }
}
