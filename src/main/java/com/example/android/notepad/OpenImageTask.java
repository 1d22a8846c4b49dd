package com.example.android.notepad;

import android.app.Activity;
import android.os.AsyncTask;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.NotesUtils;

import java.io.File;

/**
 * Opens an attachment full size: the image is copied into the share directory in the background
 * and the copy queued in tempFiles, then the editor opens it in the gallery.
 */
final class OpenImageTask extends AsyncTask<Void, Void, Void> {
    final EditorFragment fragment;

    private final String path;

    OpenImageTask(EditorFragment editorFragment, String path) {
        fragment = editorFragment;
        this.path = path;
    }

    @Override
    protected final Void doInBackground(Void... voids) {
        Activity activity = fragment.getActivity();
        // With no activity or no path nothing is copied or queued, but onPostExecute still runs.
        if (activity == null || path == null) {
            return null;
        }
        File source = new File(path);
        if (!source.exists()) {
            AppLog.warn("EditorFragment", "OpenImageTask: image file is missing");
            return null;
        }
        // The copy keeps the source name with an "open_" prefix, so a.jpg becomes open_a.jpg in
        // the share directory.
        File target = new File(NotesUtils.getShareDir(activity), "open_" + source.getName());
        NotesUtils.copyImageFile(source, target);
        // Only a copy that exists is queued, so a failed copy adds nothing to tempFiles.
        if (target.exists()) {
            fragment.tempFiles.add(target.getPath());
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        if (fragment.getActivity() != null) {
            fragment.openPendingImage();
        }
    }
}
