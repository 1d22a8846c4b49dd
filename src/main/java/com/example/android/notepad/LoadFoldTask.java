/*
 * Reads the folder by id on a background thread and binds it to the tag row on the main thread;
 * both steps check getActivity first, so a detached editor skips the read or the binding.
 */
package com.example.android.notepad;

import android.app.Activity;
import android.os.AsyncTask;

import com.example.android.notepad.data.NotesDataHelper;
import com.example.android.notepad.data.TagData;

/**
 * Reads the note's folder (its tag) in the background and shows its icon and name in the
 * editor's tag row.
 */
final class LoadFoldTask extends AsyncTask<Void, Void, TagData> {
    final EditorFragment fragment;

    /**
     * Copied at construction, so a later change to the editor's foldId does not affect this load.
     */
    private final long foldId;

    LoadFoldTask(EditorFragment editorFragment, long foldId) {
        fragment = editorFragment;
        this.foldId = foldId;
    }

    @Override
    protected final TagData doInBackground(Void... voids) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return null;
        }
        // The editor's helper is reused when set, otherwise one is built on the activity.
        NotesDataHelper helper = fragment.notesDataHelper != null ? fragment.notesDataHelper
                : new NotesDataHelper(activity);
        return helper.getFolderById(foldId);
    }

    @Override
    protected final void onPostExecute(TagData tag) {
        Activity activity = fragment.getActivity();
        // No folder for the id, or a tag row not yet created, leaves the row unchanged.
        if (tag == null || activity == null || fragment.tagView == null) {
            return;
        }
        fragment.tagView.setBackground(tag.getDefaultDrawable(activity));
        EditorFragment.bindTagView(tag, fragment.tagNameView, fragment.unTagNameView);
    }
}
