/*
 * Writes the category editor's changes on a background thread: renames first, then deletions.
 * Afterwards it closes the screen with result code 5.
 */
package com.example.android.notepad.editcategories;

import android.os.AsyncTask;

import com.example.android.notepad.data.TagData;

import java.util.List;

final class SaveTagsTask extends AsyncTask {
    final CategoriesEditActivity activity;

    private SaveTagsTask(CategoriesEditActivity categoriesEditActivity) {
        this.activity = categoriesEditActivity;
    }

    SaveTagsTask(CategoriesEditActivity categoriesEditActivity, byte b) {
        this(categoriesEditActivity);
    }

    /**
     * Returns false without writing when the adapter is missing. Otherwise each checked tag still
     * in the list is renamed by its id. Then each non-null id in deletedIds has its tag deleted
     * and resetCategoryId called for it, and true is returned.
     */
    @Override
    protected final Object doInBackground(Object[] objArr) {
        Object valueOf;
        int i = 0;
        if (this.activity.adapter == null) {
            valueOf = Boolean.valueOf(false);
        } else {
            int size = this.activity.tagList.size();
            for (int i2 = 0; i2 < size; i2++) {
                TagData tagData = this.activity.tagList.get(i2);
                if (tagData != null && tagData.isChecked()) {
                    this.activity.tagRepository.updateTagNameById(tagData.getName(), tagData.getId());
                }
            }
            List deletedIds = this.activity.adapter.getDeletedIds();
            int size2 = deletedIds.size();
            while (i < size2) {
                Long l = (Long) deletedIds.get(i);
                if (l != null) {
                    long intValue = (long) l.intValue();
                    this.activity.tagRepository.deleteTagById(intValue);
                    this.activity.mTaskDataHelper.resetCategoryId((int) intValue);
                }
                i++;
            }
            valueOf = Boolean.valueOf(true);
        }
        return valueOf;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // Leaves the screen only after a true result, so with no adapter the screen stays open.
        if (((Boolean) obj).booleanValue()) {
            this.activity.setResult(5);
            this.activity.onBackPressed();
        }
    }
}
