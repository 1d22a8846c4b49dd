package com.example.android.notepad;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.example.android.notepad.data.NoteProviderContract;
import com.example.android.notepad.quicknote.model.tasks.TaskContract;

/**
 * Builds cursor loaders over the notes or tasks uri using the last stored selection; subclasses
 * handle the results.
 */
public abstract class NotePadLoaderCallbacks2 implements LoaderManager.LoaderCallbacks<Cursor> {
    private String[] selectionArgs = null;
    private String selection = null;
    private Context mContext;
    protected int mType = 0;
    protected Uri uri = NoteProviderContract.CONTENT_URI;

    NotePadLoaderCallbacks2(Context context) {
        mContext = context;
    }

    public final void setType(int i) {
        mType = i;
    }

    /**
     * true switches to the tasks uri; false restores the default notes uri.
     */
    public final void setQuickNoteUri(boolean z) {
        if (z) {
            uri = TaskContract.tasksUri;
        } else {
            uri = NoteProviderContract.CONTENT_URI;
        }
    }

    public final void setSelection(String str, String[] strArr) {
        String[] strArr2;
        // The args are copied, so later changes to the caller's array do not alter the query; null
        // stays null.
        if (strArr == null) {
            strArr2 = null;
        } else {
            strArr2 = strArr.clone();
        }
        selectionArgs = strArr2;
        selection = str;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Each loader takes the uri and selection current at creation; later setter calls affect
        // only new loaders.
        return new NotePadCursorLoader(mContext, uri, selection, selectionArgs);
    }
}
