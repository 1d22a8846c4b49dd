/*
 * Reacts to asynchronous alert database operations for the to-do editor. When an alert row is
 * inserted, it queries that row back by its uri. When that query returns, it builds the fragment's
 * alertRecord from the first row and schedules it.
 */
package com.example.android.notepad;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.example.android.notepad.log.AppLog;
import com.huawei.android.notepad.alerts.AlertQueryListener;
import com.huawei.android.notepad.alerts.AlertScheduler;
import com.huawei.android.notepad.alerts.NotePadAlert;
import com.huawei.android.notepad.alerts.NotePadAlertsContract;

/**
 * Internal query processing class
 *
 */
final class NoteQueryHandler extends AlertQueryListener {

    /**
     * The parent class object
     */
    final ToDoEditorFragment fragment;

    NoteQueryHandler(ToDoEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onQueryComplete(Cursor cursor) {
        try {
            // A null or empty cursor leaves alertRecord unchanged and schedules nothing.
            if ((cursor != null) && cursor.moveToFirst()) {
                fragment.alertRecord = NotePadAlert.fromCursor(cursor, true);
                AlertScheduler.scheduleAlert(fragment.getContext(), fragment.alertRecord);
            }
        } catch (SQLiteException exception) {
            AppLog.error("ToDoEditorFragment", " SQLiteException ");
        } finally {
            // The cursor is closed in every case, including after a SQLiteException.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public final void onInsertComplete(int token, Object cookie, Uri uri) {
        super.onInsertComplete(token, cookie, uri);
        // Uses token 0 and the alert projection; the result arrives in onQueryComplete.
        fragment.alertHandler.startQuery(0, null, uri,
                NotePadAlertsContract.getProjection(), null, null, null);
    }

    @Override
    public final void onUpdateComplete(int token, Object cookie, int result) {
        super.onUpdateComplete(token, cookie, result);
        // Only token -1 is logged; any other update just runs the base handling.
        if (-1 == token) {
            AppLog.info("ToDoEditorFragment", " onUpdateComplete ");
        }
    }
}
