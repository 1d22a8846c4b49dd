/*
 * Stores the list's first visible position in the adapter; showColorPopup compares it with the
 * edited row to choose where the color popup opens. Scroll state changes are ignored.
 */
package com.example.android.notepad.edittags;

import android.widget.AbsListView;

final class ListScrollListener implements AbsListView.OnScrollListener {
    final TagsEditActivity activity;

    ListScrollListener(TagsEditActivity tagsEditActivity) {
        this.activity = tagsEditActivity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.activity.adapter != null) {
            this.activity.adapter.setScrollPosition(firstVisibleItem);
        }
    }
}
