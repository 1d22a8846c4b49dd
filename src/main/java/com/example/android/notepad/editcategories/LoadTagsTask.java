/*
 * Loads user tags on a background thread via queryUserTags. Then, on the main thread, it replaces
 * the contents of the activity's tagList and refreshes the adapter.
 */
package com.example.android.notepad.editcategories;

import android.os.AsyncTask;

import java.util.List;

final class LoadTagsTask extends AsyncTask {
    final CategoriesEditActivity activity;

    private LoadTagsTask(CategoriesEditActivity categoriesEditActivity) {
        this.activity = categoriesEditActivity;
    }

    LoadTagsTask(CategoriesEditActivity categoriesEditActivity, byte b) {
        this(categoriesEditActivity);
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return this.activity.tagRepository.queryUserTags();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        List list = (List) obj;
        // Clears and refills in place so the adapter, which holds the same list object, sees the
        // new rows.
        this.activity.tagList.clear();
        this.activity.tagList.addAll(list);
        if (this.activity.adapter != null) {
            this.activity.adapter.notifyDataSetChanged();
        }
    }
}
