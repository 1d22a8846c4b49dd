/*
 * Sizes the tag list to fit all its tags and shows the edit header only when there are at least
 * two.
 */
package com.example.android.notepad;

import android.view.View;
import android.widget.LinearLayout;

import com.example.android.notepad.ui.NoScrollListView;

final class ResizeTagListRunnable implements Runnable {
    final NavigationDrawerFragment fragment;

    ResizeTagListRunnable(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int count = fragment.tagDataList.size();
        if (fragment.tagHeaderEdit != null) {
            fragment.tagHeaderEdit.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        }
        NoScrollListView listView = fragment.tagListView;
        float baseY = fragment.tagItemHeight;
        // Height is baseY plus one itemHeightDp per tag, truncated after summing; for example, 48
        // + 3 x 56 = 216.
        int totalHeight = (int) (baseY + count * fragment.itemHeightDp);
        listView.setLayoutParams(new LinearLayout.LayoutParams(-1, totalHeight));
    }
}
