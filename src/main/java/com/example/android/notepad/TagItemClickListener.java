/*
 * Handles taps in the tag list by closing the drawer and posting the matching notification 200 ms
 * later.
 */
package com.example.android.notepad;

import android.view.View;
import android.widget.AdapterView;

import com.example.android.notepad.data.TagViewData;

/**
 * OnItemClickListener for the tag list (notes mode: TagViewData; to-do mode: TagData).
 */
final class TagItemClickListener implements AdapterView.OnItemClickListener {
    final NavigationDrawerFragment fragment;

    TagItemClickListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Row 0 is not a tag; tapping it only stops the parent from intercepting the touch, and
        // nothing is selected.
        if (position == 0) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
        } else if (!fragment.isToDoList) {
            // In notes mode the adapter index is shifted down by one. A null item leaves the
            // drawer open.
            TagViewData tagViewData = (TagViewData) fragment.tagAdapter.getItem(position - 1);
            if (tagViewData != null) {
                fragment.closeDrawer();
                fragment.mHandler.postDelayed(new NotifyTagSelectedRunnable(this, tagViewData),
                        200L);
            }
        } else {
            // To-do mode passes the raw position; NotifyToDoTagSelectedRunnable applies the shift.
            fragment.closeDrawer();
            fragment.mHandler.postDelayed(new NotifyToDoTagSelectedRunnable(this, position),
                    200L);
        }
    }
}
