/*
 * Callbacks the drawer fires for a chosen to-do tag, note tag view or position, plus callbacks for
 * task ids and selection changes.
 */
package com.example.android.notepad;

import com.example.android.notepad.data.TagData;
import com.example.android.notepad.data.TagViewData;

public interface NavigationListener {
    void onTagSelected(TagData tagData);

    void onTagViewSelected(TagViewData tagViewData);

    void onTaskIdsSelected(long[] taskIds);

    void onPositionSelected(int position);

    void onSelectionChanged();

    void onSelectionCleared();
}
