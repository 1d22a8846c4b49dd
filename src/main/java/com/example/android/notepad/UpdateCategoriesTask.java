/*
 * Loads to-do categories for NavigationDrawerFragment off the UI thread and applies them there.
 * queryCategories builds one TagInfo per user tag, plus an unclassified entry with id 0, each
 * carrying its task count and default icon. It also re-binds NotePadActivity's selected tag to the
 * fresh data or clears it. onPostExecute hands the list to UpdateCategoriesRunnable and then asks
 * the fragment to scroll to the last tag.
 */
package com.example.android.notepad;

import android.app.Activity;
import android.database.SQLException;
import android.os.AsyncTask;

import com.example.android.notepad.data.TagData;
import com.example.android.notepad.log.AppLog;

import java.util.ArrayList;
import java.util.List;

final class UpdateCategoriesTask extends AsyncTask {
    private UpdateCategoriesTask(NavigationDrawerFragment navigationdrawerfragment) {
        super();
        fragment = navigationdrawerfragment;
    }

    UpdateCategoriesTask(NavigationDrawerFragment navigationdrawerfragment, byte unused) {
        this(navigationdrawerfragment);
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        return queryCategories();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // A null result, from a missing helper or a failed query, leaves the lists untouched, but
        // the scroll below still happens.
        obj = (ArrayList) obj;
        if (obj != null && fragment.getActivity() != null) {
            Activity activity = fragment.getActivity();
            // onPostExecute already runs on the UI thread, so runOnUiThread runs the update at
            // once, before scrollToLastTag.
            activity.runOnUiThread(new UpdateCategoriesRunnable(this, ((ArrayList) (obj))));
        }
        fragment.scrollToLastTag();
    }

    private ArrayList<TagInfo> queryCategories() {
        List list;
        ArrayList<TagInfo> result_list;
        // Query errors are logged and treated like a missing helper, giving a null result.
        if (fragment.mNotesDataHelper != null) {
            try {
                list = fragment.mNotesDataHelper.queryUserTags();
            } catch (IllegalArgumentException illegalargumentexception) {
                list = null;
                AppLog.error("NavigationDrawerFragment", "UpdateToDoListTask IllegalArgumentException");
            } catch (SQLException sqlexception) {
                list = null;
                AppLog.error("NavigationDrawerFragment", "UpdateToDoListTask SQLException");
            }
        } else {
            list = null;
        }
        result_list = null;
        if (list != null) {
            result_list = new ArrayList<TagInfo>();
            Activity activity = fragment.getActivity();
            boolean flag = false;
            TagData selectedTag;
            if (activity != null && (activity instanceof NotePadActivity)) {
                selectedTag = ((NotePadActivity) activity).getSelectedTag();
            } else {
                selectedTag = null;
            }
            int i;
            i = list.size();
            if (i > 0) {
                int j = 0;
                do {
                    if (j >= i)
                        break;
                    TagInfo taginfo = new TagInfo();
                    TagData tagdata = (TagData) list.get(j);
                    taginfo.setTagData(tagdata);
                    // The selected tag is replaced by the freshly loaded object with the same id.
                    // For example, selected id 7 among tags 3 and 7 stays selected as the new tag
                    // 7.
                    if (selectedTag != null && tagdata.getId() == selectedTag.getId()) {
                        flag = true;
                        if (activity != null && (activity instanceof NotePadActivity)) {
                            ((NotePadActivity) activity).setSelectedTag(tagdata);
                        }
                    }
                    if (fragment.mTaskDataHelper != null) {
                        int k = fragment.mTaskDataHelper.getCountByCategoryId(tagdata.getId());
                        // position holds the task count for the category, not a list index;
                        // setPosition is skipped when mTaskDataHelper is null.
                        taginfo.setPosition(k);
                    }
                    taginfo.setDefaultIcon();
                    result_list.add(taginfo);
                    j++;
                } while (true);
            }
            // The unclassified entry is added last, after any user tags, so when the activity is
            // present an empty tag list still yields one item.
            if (activity != null) {
                TagInfo unclassifiedInfo = new TagInfo();
                TagData unclassifiedTag = TagData.createTag(activity.getString(R.string.text_to_dos_unclassified), activity.getApplicationContext());
                unclassifiedTag.setId(0L);
                unclassifiedInfo.setTagData(unclassifiedTag);
                if (fragment.mTaskDataHelper != null) {
                    int l = fragment.mTaskDataHelper.getCountByCategoryId(unclassifiedTag.getId());
                    unclassifiedInfo.setPosition(l);
                }
                unclassifiedInfo.setDefaultIcon();
                result_list.add(unclassifiedInfo);
            }
            // Id 0 is the unclassified entry, so selecting it survives each successful reload.
            if (activity instanceof NotePadActivity && selectedTag != null && selectedTag.getId() == 0L) {
                flag = true;
                ((NotePadActivity) activity).setSelectedTag(selectedTag);
            }
            // A selected tag that is not found, such as a deleted id 5, is cleared.
            if (!flag && activity != null && (activity instanceof NotePadActivity)) {
                ((NotePadActivity) activity).setSelectedTag(null);
            }
        } else {
            AppLog.debug("NavigationDrawerFragment", "queryCategories null");
        }
        return result_list;
    }

    final NavigationDrawerFragment fragment;
}
