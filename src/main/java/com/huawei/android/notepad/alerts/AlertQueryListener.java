package com.huawei.android.notepad.alerts;

import android.database.Cursor;
import android.net.Uri;

/**
 * AlertQueryListener
 *
 */
public abstract class AlertQueryListener {
    /**
     * The only required callback; the update and insert hooks do nothing unless overridden.
     */
    public abstract void onQueryComplete(Cursor c);

    /**
     * @param token int
     * @param cookie  Object
     * @param result int
     */
    public void onUpdateComplete(int token, Object cookie, int result) {

    }

    /**
     * @param token int
     * @param cookie Object
     * @param uri Uri
     */
    public void onInsertComplete(int token, Object cookie, Uri uri) {

    }
}
