/*
 * Reloads user tags after a content change reported by CategoriesObserver. The query runs on a
 * background thread. On the main thread, a non-null result replaces the contents of the activity's
 * shared tagList and the adapter is refreshed.
 */
package com.example.android.notepad.editcategories;

import android.database.SQLException;
import android.os.AsyncTask;

import com.example.android.notepad.data.TagData;
import com.example.android.notepad.log.AppLog;

import java.util.List;

final class QueryTagsTask extends AsyncTask {
    final CategoriesEditActivity activity;

    private QueryTagsTask(CategoriesEditActivity categoriesEditActivity) {
        this.activity = categoriesEditActivity;
    }

    QueryTagsTask(CategoriesEditActivity categoriesEditActivity, byte b) {
        this(categoriesEditActivity);
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return loadTags();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        List list = (List) obj;
        // A null result, from a failed query, leaves the list shown as it is.
        if (list == null) {
            return;
        }
        // Refills the same list object so the adapter, which holds it, sees the new rows.
        this.activity.tagList.clear();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            TagData tagData = (TagData) list.get(i);
            this.activity.tagList.add(tagData);
        }
        if (this.activity.adapter != null) {
            this.activity.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Logs an IllegalArgumentException or SQLException from the query and turns it into null, as
     * it does a null result, so onPostExecute skips the update.
     */
    private List<TagData> loadTags() {
        List<TagData> queryUserTags;
        try {
            queryUserTags = this.activity.tagRepository.queryUserTags();
        } catch (IllegalArgumentException e) {
            AppLog.error(CategoriesEditActivity.TAG, "queryCategories IllegalArgumentException");
            queryUserTags = null;
        } catch (SQLException e2) {
            AppLog.error(CategoriesEditActivity.TAG, "queryCategories SQLException");
            queryUserTags = null;
        }
        if (queryUserTags == null) {
            AppLog.warn(CategoriesEditActivity.TAG, "UpdateToDoListTask null ");
            return null;
        }
        return queryUserTags;
    }
}
