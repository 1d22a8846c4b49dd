/*
 * Passes a note tag view selection to the navigation listener and reports it. The listener is
 * checked when this runs, after the drawer-close delay, so a listener cleared in that time drops
 * the selection.
 */
package com.example.android.notepad;

import com.example.android.notepad.data.TagViewData;
import com.example.android.notepad.util.NotePadReporter;

final class NotifyTagSelectedRunnable implements Runnable {
    final TagViewData tagViewData;
    final TagItemClickListener outer;

    NotifyTagSelectedRunnable(TagItemClickListener outer, TagViewData tagViewData) {
        this.outer = outer;
        this.tagViewData = tagViewData;
    }

    @Override
    public final void run() {
        if (outer.fragment.navigationListener != null) {
            outer.fragment.navigationListener.onTagViewSelected(tagViewData);
            NotePadReporter.reportNoteTagListItemSelect(outer.fragment.getActivity());
        }
    }
}
