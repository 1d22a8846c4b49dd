package com.example.android.notepad;

import com.example.android.notepad.data.TagData;
import com.example.android.notepad.data.TagViewData;

/**
 * The drawer's picks for a NotePadActivity that does not listen itself: a picked tag (to-do
 * list) becomes the activity's selected tag, which filters its list; "All notes" and "All to-dos"
 * clear it.
 */
final class DrawerSelectionListener implements NavigationListener {
    final NotePadActivity activity;

    DrawerSelectionListener(NotePadActivity notePadActivity) {
        activity = notePadActivity;
    }

    @Override
    public final void onTagSelected(TagData tagData) {
        activity.setSelectedTag(tagData);
    }

    @Override
    public final void onTagViewSelected(TagViewData tagViewData) {
        activity.setSelectedTag(tagViewData);
    }

    /**
     * Picking a set of tasks leaves the selected tag as it is.
     */
    @Override
    public final void onTaskIdsSelected(long[] taskIds) {
    }

    @Override
    public final void onPositionSelected(int position) {
        // Only the two "all" rows clear the tag. Any other position leaves the current selection
        // in place.
        if (position == NavigationDrawerFragment.TYPE_ALL_NOTES
                || position == NavigationDrawerFragment.TYPE_ALL_TODOS) {
            activity.setSelectedTag(null);
        }
    }

    /**
     * Selection changes need nothing from the activity here.
     */
    @Override
    public final void onSelectionChanged() {
    }

    @Override
    public final void onSelectionCleared() {
    }
}
