/*
 * The setters store the uri, a type code and a selection, and the next onCreateLoader reads them,
 * so they must be called before the loader is created or restarted. onLoadFinished turns the
 * cursor into the fragment's rows or its empty state. It tells a tablet or secondary-display
 * activity which item to select. In note mode it refreshes tags and the menu. It then notifies the
 * host and closes any non-null cursor in finally.
 */
package com.example.android.notepad;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.example.android.notepad.data.NoteProviderContract;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.quicknote.model.tasks.TaskContract;
import com.example.android.notepad.util.NotepadUtils;

/**
 * Loader callbacks for NotePadFragment's note or to-do list. Builds cursor loaders over the notes
 * or tasks uri using the last stored selection, and handles the results.
 */
final class NotePadLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Both start null and are replaced together by setSelection.
     */
    private String[] selectionArgs = null;
    private String selection = null;
    private Context mContext;
    /**
     * Type code that is passed on to showNoData and readRows.
     */
    protected int mType = 0;
    /**
     * Starts on the notes uri; setQuickNoteUri switches it to the tasks uri and back.
     */
    protected Uri uri = NoteProviderContract.CONTENT_URI;

    final NotePadFragment fragment;

    NotePadLoaderCallbacks(NotePadFragment notePadFragment, Context context) {
        mContext = context;
        this.fragment = notePadFragment;
    }

    public final void setType(int i) {
        mType = i;
    }

    public final void setQuickNoteUri(boolean z) {
        if (z) {
            uri = TaskContract.tasksUri;
        } else {
            uri = NoteProviderContract.CONTENT_URI;
        }
    }

    public final void setSelection(String str, String[] strArr) {
        String[] strArr2;
        if (strArr == null) {
            strArr2 = null;
        } else {
            // The array is cloned, so later changes by the caller do not alter the stored
            // arguments.
            strArr2 = strArr.clone();
        }
        selectionArgs = strArr2;
        selection = str;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        return new NotePadCursorLoader(mContext, uri, selection, selectionArgs);
    }

    @Override
    public final void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        AppLog.i("NotePadFragment", "loadmanager--->onLoadFinished");
        int count = 0;
        try {
            // A null cursor returns at once, which skips the tablet selection and the host
            // callback.
            if(cursor == null){
                AppLog.i("NotePadFragment", "onLoadFinished null==cursor return");
                return;
            }else if (cursor.getCount() <= 0) {
                NotePadFragment.showNoData(fragment, mType, this);
                fragment.mHasTodos = false;
                if (fragment.mParam.isTodoMode) {
                    fragment.postDelayedUpdateMenu();
                }
            } else {
                count = cursor.getCount();
                // Only a NoteCursorLoader carries the preselected ids and preview titles.
                if (loader instanceof NoteCursorLoader) {
                    fragment.mPreselectedIds = ((NoteCursorLoader) loader).getNoteIds();
                    fragment.mNoteAdapter.setPreviewTexts(((NoteCursorLoader) loader).getNoteTitles());
                }
                NotePadFragment.readRows(fragment, cursor, mType);
                if (fragment.mParam.isTodoMode) {
                    // An empty to-do list still shows the empty view even when the cursor had
                    // rows, for example 3 rows that readRows turned into 0 to-dos.
                    if (fragment.mTodos != null && fragment.mTodos.size() <= 0) {
                        NotePadFragment.showNoData(fragment, mType, this);
                    }
                }
                NotePadFragment.showRows(fragment);
            }
            final Activity activity = fragment.getActivity();
            if ((activity != null) && (activity instanceof NotePadActivity)
                    && (NotepadUtils.isTablet(activity)
                    || HwNotePadApplication.isSecondaryDisplay(activity))) {
                long noteId = 0;
                if(count > 0){
                    cursor.moveToFirst();
                    if (fragment.mParam.isTodoMode) {
                        noteId = cursor.getLong(cursor.getColumnIndex("_id"));
                        noteId = NotePadFragment.todoIdToSelect(fragment, count, noteId);
                    } else {
                        noteId = cursor.getLong(cursor.getColumnIndex("_id"));
                        noteId = NotePadFragment.noteIdToSelect(fragment, count, noteId, activity);
                    }
                }
                ((NotePadActivity) activity).onNoteSelectionChanged(count, noteId);
            }
            if (!fragment.mParam.isTodoMode) {
                // Note mode expects a NoteCursorLoader here; any RuntimeException in this block,
                // including a failed cast, is only logged by the catch.
                fragment.mNoteAdapter.setTags(((NoteCursorLoader)loader).getTagViews());
                fragment.getActivity().invalidateOptionsMenu();
            }
            if (fragment.mHost != null) {
                fragment.mHost.onLoaderFinished(loader, fragment.mParam.isTodoMode);
            }
        } catch (RuntimeException e) {
            AppLog.error("NotePadFragment", "onLoadFinished Exception ");
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
    }

    @Override
    public final void onLoaderReset(Loader<Cursor> loader) {
        AppLog.warn("NotePadFragment", "mLoader reset!");
    }
}
