package com.example.android.notepad;

import android.app.Activity;
import android.net.Uri;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.NotesUtils;

/**
 * Inserts one shared image into the note on the image pool. The image is decoded and resized
 * here, and the note manager adds it through the editor's handler. overCount, count and
 * catchError are passed on to the manager unchanged.
 */
final class AddShareImageRunnable implements Runnable {
    final EditorFragment fragment;

    private final Uri uri;

    private final boolean overCount;

    private final int count;

    private final boolean catchError;

    AddShareImageRunnable(EditorFragment editorFragment, Uri uri, boolean overCount, int count,
            boolean catchError) {
        fragment = editorFragment;
        this.uri = uri;
        this.overCount = overCount;
        this.count = count;
        this.catchError = catchError;
    }

    @Override
    public final void run() {
        // The editor may be detached, or its note manager released, before this runs. Then nothing
        // is inserted and only a warning is logged.
        Activity activity = fragment.getActivity();
        if (activity == null || fragment.noteManager == null) {
            AppLog.warn("EditorFragment", "AddShareImageRunnable: editor is gone");
            return;
        }
        // The three flags go to resizeImage exactly as given. This class never reads or changes
        // them.
        NotesUtils.resizeImage(activity, uri, fragment.mHandler, fragment.noteManager, overCount,
                count, catchError);
    }
}
