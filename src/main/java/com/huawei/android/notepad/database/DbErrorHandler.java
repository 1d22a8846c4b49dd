/*
 * Handles SQLite corruption reports by moving the damaged database files aside. onCorruption logs
 * the path and the free blocks on the data partition. It then either closes an open database and
 * renames the files of every database attached to it, or renames a closed database's own files
 * directly. Renaming appends .corrupt to the main file and to its journal, shared-memory and WAL
 * side files, and skips in-memory databases and files that do not exist.
 */
package com.huawei.android.notepad.database;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Pair;

import com.example.android.notepad.log.AppLog;

import java.io.File;
import java.util.List;

/**
 * define for db error handler
 *
 */
public class DbErrorHandler implements DatabaseErrorHandler {
    private static final String TAG = DbErrorHandler.class.getSimpleName();

    /**
     * onCorruption
     *
     * @param sqLiteDatabase sqLiteDatabase
     */
    @Override
    public void onCorruption(SQLiteDatabase sqLiteDatabase) {
        if (sqLiteDatabase == null) {
            AppLog.e(TAG, " onCorruption sqLiteDatabase == null return");
            return;
        }
        AppLog.e(TAG, " onCorruption " + sqLiteDatabase.getPath());
        try {
            // Free space is logged in blocks, not bytes, for diagnosis only; a StatFs failure does
            // not stop the handling.
            long availableBlocks = new StatFs(Environment.getDataDirectory().getPath()).getAvailableBlocks();
            AppLog.e(TAG, "Storage avail = " + availableBlocks);
        } catch (IllegalArgumentException e) {
            AppLog.e(TAG, "Error retrieving memory information. IllegalArgumentException ");
        }
        if (sqLiteDatabase.isOpen()) {
            AppLog.i(TAG, " sqLiteDatabase isOpen ");
            closeDatabase(sqLiteDatabase);
        } else {
            AppLog.i(TAG, " sqLiteDatabase isNotOpen ");
            renameDatabaseFiles(sqLiteDatabase.getPath());
        }
    }

    private static void renameDatabaseFiles(String path) {
        // An empty, blank or in-memory path has no files on disk to rename.
        if (!TextUtils.isEmpty(path) && !path.equalsIgnoreCase(":memory:") && path.trim().length() != 0) {
            AppLog.e(TAG, "renameDatabaseFile: " + path);
            renameCorruptFile(path);
            // Side files are renamed together with the main file, so a later open does not pair a
            // fresh database with a stale journal or WAL.
            renameCorruptFile(path + "-journal");
            renameCorruptFile(path + "-shm");
            renameCorruptFile(path + "-wal");
        }
    }

    private static void closeDatabase(SQLiteDatabase sqLiteDatabase) {
        List<Pair<String, String>> attachedDbs = null;
        try {
            // The attached list is read before close, while the connection can still answer. It
            // includes the main database, so the loop below covers its files too.
            attachedDbs = sqLiteDatabase.getAttachedDbs();
        } catch (SQLiteException e) {
            AppLog.e(TAG, "getAttachedDbs SQLiteException");
        }
        try {
            sqLiteDatabase.close();
        } catch (SQLiteException e) {
            AppLog.e(TAG, "SQLiteException");
        } finally {
            if (attachedDbs != null) {
                int size = attachedDbs.size();
                for (int i = 0; i < size; i++) {
                    Pair<String, String> pair = attachedDbs.get(i);
                    renameDatabaseFiles(pair.second);
                }
            } else {
                // If the list could not be read, only the main database's own files are renamed.
                renameDatabaseFiles(sqLiteDatabase.getPath());
            }
        }
    }

    private static void renameCorruptFile(String str) {
        File file = new File(str);
        if (file.exists()) {
            // The damaged data is kept under a .corrupt name rather than deleted; a failed rename
            // is only logged.
            String str2 = str + ".corrupt";
            if (file.renameTo(new File(str2))) {
                AppLog.e(TAG, "rename database file to corrupted: " + str2);
            } else {
                AppLog.e(TAG, "rename database file fail: " + str2);
            }
        }
    }
}
