/*
 * Builds the drawer's to-do tag entries on a background thread: each user tag with its task count
 * and default icon, then an unclassified entry with id 0. While building, it reconciles the
 * activity's selected tag with the fresh data. PublishTagListRunnable then puts the list into the
 * fragment's parallel lists on the UI thread.
 */
package com.example.android.notepad;

import android.app.Activity;
import android.os.AsyncTask;

import com.example.android.notepad.data.TagData;
import com.example.android.notepad.log.AppLog;

import java.util.ArrayList;

/**
 * Loads the to-do tag categories together with their task counts.
 */
final class LoadTagCategoriesTask extends AsyncTask {
    final NavigationDrawerFragment fragment;
    private LoadTagCategoriesTask(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The byte argument is ignored; this constructor only delegates.
     */
    LoadTagCategoriesTask(NavigationDrawerFragment fragment, byte b) {
        this(fragment);
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        ArrayList<TagInfo> todoTagList = null;
        AppLog.info("NavigationDrawerFragment", "getTaskNoteCategory doInBackground called");
        // A null result makes onPostExecute skip publishing, so the drawer keeps its current
        // lists.
        if (fragment.mNotesDataHelper == null) {
            return null;
        }
        ArrayList<TagData> tagDataList = fragment.mNotesDataHelper.queryUserTags();
        todoTagList = new ArrayList<>();
        boolean hasSelection = false;
        int count = tagDataList.size();
        Activity activity = fragment.getActivity();
        // selectedTag is non-null only when the activity is a NotePadActivity, which is what makes
        // the casts below valid.
        TagData selectedTag = (activity == null || !(activity instanceof NotePadActivity))
                ? null
                : ((NotePadActivity) activity).getSelectedTag();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                TagInfo tagInfo = new TagInfo();
                TagData tagData = tagDataList.get(i);
                if (tagData != null) {
                    if (activity != null && selectedTag != null && selectedTag.getId() == tagData.getId()) {
                        // The selection is replaced with the freshly loaded object of the same id,
                        // so later reads of it see current data.
                        hasSelection = true;
                        ((NotePadActivity) activity).setSelectedTag(tagData);
                    }
                    tagInfo.setTagData(tagData);
                    if (fragment.mTaskDataHelper != null) {
                        // The task count for this category is stored through setPosition;
                        // PublishTagListRunnable reads it back with getPosition into tagCountList.
                        tagInfo.setPosition(fragment.mTaskDataHelper.getCountByCategoryId(tagData.getId()));
                    }
                    tagInfo.setDefaultIcon();
                    todoTagList.add(tagInfo);
                }
            }
        }
        if (activity != null) {
            TagInfo tagInfo = new TagInfo();
            TagData tagData = TagData.createTag(activity.getString(R.string.text_to_dos_unclassified),
                    activity.getApplicationContext());
            // Id 0 marks the unclassified entry; it is appended after all user tags and counts
            // tasks with category 0.
            tagData.setId(0L);
            tagInfo.setTagData(tagData);
            if (fragment.mTaskDataHelper != null) {
                tagInfo.setPosition(fragment.mTaskDataHelper.getCountByCategoryId(tagData.getId()));
            }
            tagInfo.setDefaultIcon();
            todoTagList.add(tagInfo);
        }
        // A selection with id 0 never matches a row from the user tag query, so it is kept here
        // explicitly.
        if (activity instanceof NotePadActivity && selectedTag != null
                && selectedTag.getId() == 0L) {
            hasSelection = true;
            ((NotePadActivity) activity).setSelectedTag(selectedTag);
        }
        // A selection whose id matched nothing is cleared rather than left pointing at a tag that
        // is not in the list.
        if (!hasSelection && activity != null
                && activity instanceof NotePadActivity) {
            ((NotePadActivity) activity).setSelectedTag(null);
        }
        return todoTagList;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        ArrayList<TagInfo> result = (ArrayList) obj;
        AppLog.info("NavigationDrawerFragment", "onPostExecute(Result result) called");
        if (result != null) {
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new PublishTagListRunnable(this, result));
            }

        }
    }

}
