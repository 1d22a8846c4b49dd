/*
 * Runnable that smoothly scrolls the given recycler view back to position 0, its first item, each
 * time it runs.
 */
package com.example.android.notepad;

import huawei.support.v7.widget.HwRecyclerView;

final class ScrollToTopTask implements Runnable {
    final NotePadFragment fragment;
    final HwRecyclerView recyclerView;

    ScrollToTopTask(NotePadFragment notePadFragment, HwRecyclerView hwRecyclerView) {
        fragment = notePadFragment;
        recyclerView = hwRecyclerView;
    }

    @Override
    public final void run() {
        recyclerView.smoothScrollToPosition(0);
    }
}
