/*
 * Commits the edit session off the main thread. Checked tags get their new name, tags flagged
 * dirty by a color change are written from their content values by _id, and each id recorded by
 * the adapter is deleted. On success the adapter clears its edit state, the activity gets result
 * code 3, and the screen closes through its back handling.
 */
package com.example.android.notepad.edittags;

import android.os.AsyncTask;

import com.example.android.notepad.data.TagData;

import java.util.List;

final class SaveTagsTask extends AsyncTask {
    final TagsEditActivity activity;

    private SaveTagsTask(TagsEditActivity tagsEditActivity) {
        this.activity = tagsEditActivity;
    }

    /* synthetic */ SaveTagsTask(TagsEditActivity tagsEditActivity, byte b) {
        this(tagsEditActivity);
    }

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object[] params) {
        boolean result = true;
        // A null adapter yields failure, so onPostExecute neither refreshes the list nor closes
        // the screen.
        if (this.activity.adapter == null) {
            result = false;
        } else {
            int tagCount = this.activity.tagDataList.size();
            for (int i = 0; i < tagCount; i++) {
                TagData tag = this.activity.tagDataList.get(i);
                if (tag != null) {
                    if (tag.isChecked()) {
                        this.activity.tagDataHelper.updateTagName(tag.getName(), tag.getId());
                    }
                    if (tag.isDirty()) {
                        // The row is matched by the _id selection, with the tag id as its single
                        // argument.
                        this.activity.tagDataHelper.updateTags(tag.toContentValues(), "_id = ?", new String[]{String.valueOf(tag.getId())});
                    }
                }
            }
            List<Long> deletedIds = this.activity.adapter.getDeletedIds();
            int deletedCount = deletedIds.size();
            for (int i2 = 0; i2 < deletedCount; i2++) {
                Long tagId = deletedIds.get(i2);
                if (tagId != null) {
                    long deletedTagId = tagId.intValue();
                    this.activity.tagDataHelper.deleteTag(deletedTagId);
                }
            }
        }
        return Boolean.valueOf(result);
    }

    @Override // android.os.AsyncTask
    protected final void onPostExecute(Object result) {
        if (((Boolean) result).booleanValue()) {
            // The refresh runs before the screen closes, so edit mode ends and the edit listener
            // is told that editing finished.
            this.activity.adapter.refreshAfterSave();
            this.activity.setResult(3);
            this.activity.onBackPressed();
        }
    }
}
