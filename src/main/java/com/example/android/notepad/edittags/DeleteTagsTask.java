/*
 * Commits the edit session off the main thread. It writes the new name of each checked (renamed)
 * tag, deletes each tag whose id the adapter recorded, and resets the category id of tasks that
 * pointed at a deleted tag. On success the activity gets result code 5 and closes through its back
 * handling. Color changes flagged dirty are not written here.
 */
package com.example.android.notepad.edittags;

import android.os.AsyncTask;

import com.example.android.notepad.data.TagData;

import java.util.List;

final class DeleteTagsTask extends AsyncTask {
    final TagsEditActivity activity;

    private DeleteTagsTask(TagsEditActivity tagsEditActivity) {
        this.activity = tagsEditActivity;
    }

    /* synthetic */ DeleteTagsTask(TagsEditActivity tagsEditActivity, byte b) {
        this(tagsEditActivity);
    }

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object[] params) {
        boolean result = true;
        // Without an adapter there is no deleted-id list, so the task reports failure and
        // onPostExecute leaves the screen open.
        if (this.activity.adapter == null) {
            result = false;
        } else {
            int tagCount = this.activity.tagDataList.size();
            for (int i = 0; i < tagCount; i++) {
                TagData tag = this.activity.tagDataList.get(i);
                if (tag != null && tag.isChecked()) {
                    this.activity.tagDataHelper.updateTagName(tag.getName(), tag.getId());
                }
            }
            List<Long> deletedIds = this.activity.adapter.getDeletedIds();
            int deletedCount = deletedIds.size();
            for (int i2 = 0; i2 < deletedCount; i2++) {
                Long tagId = deletedIds.get(i2);
                if (tagId != null) {
                    long deletedId = tagId.intValue();
                    this.activity.tagDataHelper.deleteTag(deletedId);
                    // This runs after the tag row is deleted and passes the id narrowed to int.
                    this.activity.mTaskDataHelper.resetCategoryId((int) deletedId);
                }
            }
        }
        return Boolean.valueOf(result);
    }

    @Override // android.os.AsyncTask
    protected final void onPostExecute(Object result) {
        if (((Boolean) result).booleanValue()) {
            this.activity.setResult(5);
            this.activity.onBackPressed();
        }
    }
}
