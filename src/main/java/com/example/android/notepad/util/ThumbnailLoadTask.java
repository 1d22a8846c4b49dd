/*
 * Checks the path on a worker thread, decodes the thumbnail there, and delivers the result to the
 * callback on the main thread. The assignId given at construction is passed back unchanged.
 */
package com.example.android.notepad.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;

/**
 * Decodes a note's thumbnail off the main thread and hands the result to its callback.
 */
public final class ThumbnailLoadTask extends AsyncTask<Void, Void, ThumbnailResult> {
    private final Context context;
    private final String path;
    private final ThumbnailCallback callback;
    private final long assignId;

    public ThumbnailLoadTask(Context context, String path, boolean isGridView, ThumbnailCallback callback,
            long assignId) {
        // Keeps the application context so a running task does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.path = path;
        this.callback = callback;
        this.assignId = assignId;
    }

    @Override
    protected ThumbnailResult doInBackground(Void... voids) {
        // An empty path is reported before any file check, so RESULT_NO_PATH wins over
        // RESULT_NO_FILE.
        if (TextUtils.isEmpty(path)) {
            return new ThumbnailResult(ThumbnailResult.RESULT_NO_PATH, null);
        }
        if (!new File(path).exists()) {
            return new ThumbnailResult(ThumbnailResult.RESULT_NO_FILE, null);
        }
        // The file is known to exist at this point, yet the decode can still give a null bitmap
        // under RESULT_OK.
        return new ThumbnailResult(ThumbnailResult.RESULT_OK, ThumbnailUtil.decodeThumbnail(path, context));
    }

    @Override
    protected void onPostExecute(ThumbnailResult result) {
        callback.onThumbnailLoaded(result, assignId);
    }
}
