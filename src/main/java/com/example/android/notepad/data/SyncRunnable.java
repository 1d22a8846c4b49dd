/*
 * Runs the move of data out of device-protected storage. It queries every note in the
 * device-protected database and copies its images folder into the app's own data directory. Only
 * when that copy reports success does it merge the rows through
 * DataPathProvider.mergeAttachmentNotes. It then copies four integer preferences from the
 * device-protected preferences file to the file under NotepadUtils.getStorageContext.
 */
package com.example.android.notepad.data;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.spanstore.AppContext;
import com.example.android.notepad.util.NotepadUtils;

final class SyncRunnable implements Runnable {
    final DataPathProvider dataPathProvider;

    SyncRunnable(DataPathProvider dataPathProvider) {
        this.dataPathProvider = dataPathProvider;
    }

    @Override
    public final void run() {
        SQLiteDatabase writableDatabase = this.dataPathProvider.getDatabase().getWritableDatabase();
        Cursor cursor = null;
        try {
            // With every selection argument null, the query returns all columns and all rows of
            // notes.
            cursor = writableDatabase.query("notes", null, null, null, null, null, null, null);
            // Rows are merged only when copyDirectory returns true, so notes are not moved when
            // their image files were not copied first.
            if (cursor != null && NotepadUtils.copyDirectory(this.dataPathProvider.getDatabasePath() + "/images/", AppContext.getContext().getApplicationInfo().dataDir + "/images/")) {
                this.dataPathProvider.mergeAttachmentNotes(cursor);
            }
        } catch (SQLException e) {
            AppLog.error("SynDataUtils", " SQLException e ");
        } finally {
            // The cursor and database are closed whatever happened. The preference copy below
            // still runs after an SQLException.
            if (cursor != null) {
                cursor.close();
            }
            writableDatabase.close();
        }
        // Each key falls back to its DataPathProvider default, and showLine falls back to 0, so
        // the target always receives a value for all four keys. The apply calls below write
        // asynchronously.
        int i = AppContext.getContext().createDeviceProtectedStorageContext().getSharedPreferences(this.dataPathProvider.prefsName, 0).getInt(this.dataPathProvider.paintColorKey, this.dataPathProvider.defaultPaintColor);
        int i2 = AppContext.getContext().createDeviceProtectedStorageContext().getSharedPreferences(this.dataPathProvider.prefsName, 0).getInt(this.dataPathProvider.paintStrokeKey, this.dataPathProvider.defaultPaintStroke);
        int i3 = AppContext.getContext().createDeviceProtectedStorageContext().getSharedPreferences(this.dataPathProvider.prefsName, 0).getInt(this.dataPathProvider.eraseStrokeKey, this.dataPathProvider.defaultEraseStroke);
        int i4 = AppContext.getContext().createDeviceProtectedStorageContext().getSharedPreferences(this.dataPathProvider.prefsName, 0).getInt("showLine", 0);
        NotepadUtils.getStorageContext(AppContext.getContext()).getSharedPreferences(this.dataPathProvider.prefsName, 0).edit().putInt(this.dataPathProvider.paintColorKey, i).apply();
        NotepadUtils.getStorageContext(AppContext.getContext()).getSharedPreferences(this.dataPathProvider.prefsName, 0).edit().putInt(this.dataPathProvider.paintStrokeKey, i2).apply();
        NotepadUtils.getStorageContext(AppContext.getContext()).getSharedPreferences(this.dataPathProvider.prefsName, 0).edit().putInt(this.dataPathProvider.eraseStrokeKey, i3).apply();
        NotepadUtils.getStorageContext(AppContext.getContext()).getSharedPreferences(this.dataPathProvider.prefsName, 0).edit().putInt("showLine", i4).apply();
    }
}
