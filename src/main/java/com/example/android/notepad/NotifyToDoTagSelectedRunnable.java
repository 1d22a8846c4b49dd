/*
 * Passes the to-do tag at a list position to the navigation listener and reports the selection.
 */
package com.example.android.notepad;

import com.example.android.notepad.util.NotePadReporter;

final class NotifyToDoTagSelectedRunnable implements Runnable {
    final int position;
    final TagItemClickListener outer;

    NotifyToDoTagSelectedRunnable(TagItemClickListener outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public final void run() {
        // position counts the header row, so the tag index is position - 1. For example, position
        // 3 needs at least 3 tags and picks index 2.
        if (outer.fragment.navigationListener != null && outer.fragment.tagDataList != null
                && outer.fragment.tagDataList.size() >= position) {
            outer.fragment.navigationListener.onTagSelected(outer.fragment.tagDataList.get(position - 1));
            NotePadReporter.reportToDoTagListItemSelect(outer.fragment.getActivity());
        }
    }
}
