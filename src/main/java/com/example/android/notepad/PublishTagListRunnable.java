/*
 * Replaces the fragment's three parallel lists (counts, tag data and icon ids) from the loaded
 * TagInfo entries, then refreshes the to-do tag adapter.
 */
package com.example.android.notepad;

import com.example.android.notepad.log.AppLog;

import java.util.ArrayList;

final class PublishTagListRunnable implements Runnable {
    final ArrayList list;
    final LoadTagCategoriesTask outer;

    PublishTagListRunnable(LoadTagCategoriesTask outer,ArrayList list) {
        this.outer = outer;
        this.list = list;
    }

    @Override
    public final void run() {
        outer.fragment.tagCountList.clear();
        outer.fragment.tagDataList.clear();
        outer.fragment.tagIconIds.clear();
        AppLog.error("NavigationDrawerFragment", "onPostExecute todoTagList.size() = " + list.size());
        int size = list.size();
        // A null entry is skipped in all three lists at once, so index i points at the same tag in
        // each.
        for (int i = 0; i < size; i++) {
            TagInfo tagInfo = (TagInfo) list.get(i);
            if (tagInfo != null) {
                outer.fragment.tagCountList.add((tagInfo.getPosition()));
                outer.fragment.tagDataList.add(tagInfo.getTagData());
                outer.fragment.tagIconIds.add(tagInfo.getIcon());
            }
        }
        // The adapter may not exist yet; the lists are filled either way.
        if (outer.fragment.tagsToDoAdapter != null) {
            outer.fragment.tagsToDoAdapter.notifyDataSetChanged();
        }
    }
}
