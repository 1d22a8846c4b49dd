package com.example.android.notepad;

import android.os.AsyncTask;

/**
 * Picture share: the note is saved in the background while the wait dialog shows, then the
 * wait dialog is closed and the note is rendered and handed to the image share screen.
 */
final class ShareTask extends AsyncTask<Void, Void, Void> {
    final EditorFragment fragment;

    ShareTask(EditorFragment editorFragment) {
        fragment = editorFragment;
    }

    @Override
    protected final Void doInBackground(Void... voids) {
        synchronized (EditorFragment.LOCK) {
            // If the note is unchanged nothing may be written; the share still follows.
            fragment.saveNoteIfChanged();
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        // Only a showing dialog is cancelled and cleared; one not showing keeps its reference.
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
            fragment.progressDialog = null;
        }
        // Once detached the share is skipped, but the wait dialog has still been closed.
        if (fragment.getActivity() != null) {
            fragment.shareAsImage();
        }
    }
}
