/*
 * Appends the loaded task counts to tagCountList and refreshes the to-do adapter. It relies on
 * LoadTaskCountsTask having cleared the list first, or the counts would be doubled.
 */
package com.example.android.notepad;

import java.util.ArrayList;

final class PublishTaskCountsRunnable implements Runnable {
    final ArrayList list;
    final LoadTaskCountsTask outer;

    PublishTaskCountsRunnable(LoadTaskCountsTask outer,ArrayList list) {
        this.outer = outer;
        this.list = list;
    }

    @Override
    public final void run() {
        outer.fragment.tagCountList.addAll(list);
        if (outer.fragment.tagsToDoAdapter != null) {
            outer.fragment.tagsToDoAdapter.notifyDataSetChanged();
        }
    }
}
