/*
 * Scrolls the tag scroll view by one row height so that the item selected in its tag list stays
 * visible. scrollOffset marks the top of the visible window and viewHeight its bottom; both move
 * by the row height on each scroll. The last selected position is kept to tell which way the
 * selection moved.
 */
package com.example.android.notepad.ui;

import android.view.View;
import android.widget.AdapterView;

final class TagScrollSelectListener implements AdapterView.OnItemSelectedListener {

    final MyTagScrollView tagScrollView;

    private TagScrollSelectListener(MyTagScrollView tagScrollView) {
        this.tagScrollView = tagScrollView;
    }

    TagScrollSelectListener(MyTagScrollView tagScrollView, byte marker) {
        this(tagScrollView);
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int height = tagScrollView.tagListView.getSelectedView().getHeight();
        int top = tagScrollView.tagListView.getSelectedView().getTop();
        int bottom = tagScrollView.tagListView.getSelectedView().getBottom();
        // True when the new position has a lower index than the old one; an equal or higher index
        // takes the branch below.
        boolean isScrollDown = tagScrollView.mOldPosition > position;
        if (!isScrollDown) {
            // For example, with rows 50 pixels high and viewHeight 500, a selected row ending at
            // 520 scrolls the view by 50 and moves the window's bottom to 550.
            if (bottom >= tagScrollView.viewHeight) {
                tagScrollView.scrollBy(0, height);
                tagScrollView.scrollOffset = tagScrollView.scrollOffset + height;
                tagScrollView.viewHeight = tagScrollView.viewHeight + height;
            }
            tagScrollView.mOldPosition = position;
            return;
        }

        // Only a row whose top lies above the window's top scrolls the view back by one row
        // height.
        if (top < tagScrollView.scrollOffset) {
            tagScrollView.scrollBy(0, -height);
            if (tagScrollView.scrollOffset < height) {
                return;
            }
            tagScrollView.scrollOffset = tagScrollView.scrollOffset - height;
            tagScrollView.viewHeight = tagScrollView.viewHeight - height;
        }
        tagScrollView.mOldPosition = position;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
