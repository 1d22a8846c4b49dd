/*
 * Rebuilds the drawer fragment's tag lists from a query result and refreshes its to-do adapter;
 * UpdateCategoriesTask runs it on the UI thread.
 */
package com.example.android.notepad;

import java.util.ArrayList;

final class UpdateCategoriesRunnable implements Runnable {
    UpdateCategoriesRunnable(UpdateCategoriesTask updatecategoriestask, ArrayList arraylist) {
        task = updatecategoriestask;
        categories = arraylist;
    }

    @Override
    public final void run() {
        // The three lists are parallel: a null entry is skipped in all of them, so index i in each
        // still refers to the same tag.
        task.fragment.tagCountList.clear();
        task.fragment.tagDataList.clear();
        task.fragment.tagIconIds.clear();
        int i = categories.size();
        for (int j = 0; j < i; j++) {
            TagInfo taginfo = (TagInfo) categories.get(j);
            if (taginfo != null) {
                task.fragment.tagCountList.add(Integer.valueOf(taginfo.getPosition()));
                task.fragment.tagDataList.add(taginfo.getTagData());
                task.fragment.tagIconIds.add(Integer.valueOf(taginfo.getIcon()));
            }
        }

        if (task.fragment.tagsToDoAdapter != null) {
            task.fragment.tagsToDoAdapter.notifyDataSetChanged();
        }
    }

    final UpdateCategoriesTask task;
    final ArrayList categories;
}
