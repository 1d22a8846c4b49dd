/*
 * Wraps Android's AsyncQueryHandler so content provider queries, inserts, updates and deletes run
 * off the calling thread, and their completions are logged and then passed on to registered
 * AlertQueryListener objects. Callers register listeners with addListener, start an operation
 * through the inherited start methods, and receive the result callback on the thread whose Looper
 * created the handler. The listener list is shared state that every completion reads.
 */
package com.huawei.android.notepad.alerts;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.example.android.notepad.log.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * AlertQueryHandler
 *
 */
public class AlertQueryHandler extends AsyncQueryHandler {
    private static final String TAG = AlertQueryHandler.class.getSimpleName();

    /**
     * Plain ArrayList with no locking, so it is meant to be touched on the handler's own thread;
     * adding or removing a listener from inside a callback would throw
     * ConcurrentModificationException during the loop. A listener added twice is notified twice.
     */
    private List<AlertQueryListener> listeners = new ArrayList<AlertQueryListener>();

    /**
     * @param cr ContentResolver
     */
    public AlertQueryHandler(ContentResolver cr) {
        super(cr);
    }

    @Override
    public void startQuery(int token, Object cookie, Uri uri,
                           String[] projection, String selection, String[] selectionArgs,
                           String orderBy) {
        // The superclass queues the query to its worker thread; only the log line runs here, after
        // queuing.
        super.startQuery(token, cookie, uri, projection, selection, selectionArgs,
                orderBy);
        AppLog.i(TAG, " startQuery token " + token);
    }

    @Override
    protected void onDeleteComplete(int token, Object cookie, int result) {
        super.onDeleteComplete(token, cookie, result);
        AppLog.i(TAG, " onDeleteComplete token " + token + " result " + result);
        notifyDeleteComplete();
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        super.onQueryComplete(token, cookie, cursor);
        AppLog.i(TAG, " onQueryComplete token " + token);
        // The same Cursor goes to every listener and is not closed here, so closing it is left to
        // the listeners.
        notifyQueryComplete(cursor);
    }

    @Override
    protected void onUpdateComplete(int token, Object cookie, int result) {
        super.onUpdateComplete(token, cookie, result);
        AppLog.i(TAG, " onUpdateComplete token " + token + " result " + result);
        notifyUpdateComplete(token, cookie, result);
    }

    @Override
    protected void onInsertComplete(int token, Object cookie, Uri uri) {
        super.onInsertComplete(token, cookie, uri);
        AppLog.i(TAG, " onInsertComplete token " + token);
        notifyInsertComplete(token, cookie, uri);
    }

    /**
     * @param listener AlertQueryListener
     */
    public final void addListener(AlertQueryListener listener) {
        listeners.add(listener);
    }

    /**
     * @param listener AlertQueryListener
     */
    public final void removeListener(AlertQueryListener listener) {
        // Null is ignored; ArrayList.remove drops only the first matching entry.
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * @param cursor Cursor
     */
    private void notifyQueryComplete(Cursor cursor) {
        for (AlertQueryListener listener : listeners) {
            listener.onQueryComplete(cursor);
        }
    }

    private void notifyDeleteComplete() {
        for (AlertQueryListener listener : listeners) {
        }
    }

    private void notifyUpdateComplete(int token, Object cookie, int result) {
        for (AlertQueryListener listener : listeners) {
            listener.onUpdateComplete(token, cookie, result);
        }
    }

    private void notifyInsertComplete(int token, Object cookie, Uri uri) {
        for (AlertQueryListener listener : listeners) {
            listener.onInsertComplete(token, cookie, uri);
        }
    }
}
