/*
 * Callback for the presenter's asynchronous alert operations. After an insert it queries the new
 * row's uri, and the first row of that query becomes presenter.alert, which SaveTodoTask later
 * reads for the reminder id and scheduling. Update completions are only logged, and only for token
 * -1.
 */
package com.huawei.android.notepad.todo;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.example.android.notepad.log.AppLog;
import com.huawei.android.notepad.alerts.AlertQueryListener;
import com.huawei.android.notepad.alerts.NotePadAlert;
import com.huawei.android.notepad.alerts.NotePadAlertsContract;

final class TodoAlertQueryHandler extends AlertQueryListener {
    final TodoPresenter presenter;

    TodoAlertQueryHandler(TodoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onQueryComplete(Cursor cursor) {
        try {
            // A null or empty cursor leaves presenter.alert unchanged, and the cursor is closed in
            // every case.
            if ((cursor == null) || (!cursor.moveToFirst())) {
                return;
            }
            this.presenter.alert = NotePadAlert.fromCursor(cursor, true);
        } catch (SQLiteException e) {
            AppLog.error("TodoPresenter", " SQLiteException ");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public final void onInsertComplete(int token, Object cookie, Uri uri) {
        super.onInsertComplete(token, cookie, uri);
        this.presenter.alertQueryHandler.startQuery(0, null, uri, NotePadAlertsContract.getProjection(), null, null, null);
    }

    @Override
    public final void onUpdateComplete(int token, Object cookie, int result) {
        super.onUpdateComplete(token, cookie, result);
        if (token == -1) {
            AppLog.info("TodoPresenter", " onUpdateComplete ");
        }
    }
}
