/*
 * Keeps the selected row of the drawer's tag list inside the window tracked by DrawerScrollView.
 * When the selection moves up past the top margin it scrolls up one row height, and when it moves
 * down past viewHeight it scrolls down one row. scrollOffset and viewHeight shift to match each
 * scroll.
 */
package com.example.android.notepad.ui;

import android.view.View;
import android.widget.AdapterView;

final class ScrollOnSelectListener
        implements AdapterView.OnItemSelectedListener
{
    private ScrollOnSelectListener(DrawerScrollView view)
    {
        this.scrollView = view;
    }

    /**
     * The byte argument is not used; construction is the same as with the private constructor.
     */
    ScrollOnSelectListener(DrawerScrollView view, byte unused)
    {
        this(view);
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View selected, int position, long id)
    {
        if ((this.scrollView.tagListView != null) && (this.scrollView.tagListView.getSelectedView() != null)) {
            int selectHeight = this.scrollView.tagListView.getSelectedView().getHeight();
            int top = this.scrollView.tagListView.getSelectedView().getTop();
            int bottom = this.scrollView.tagListView.getSelectedView().getBottom();
            // Direction comes from the previous position stored on the scroll view; equal
            // positions count as downward.
            boolean isUp = this.scrollView.mOldPosition > position;
            if (isUp) {
                // With scrollOffset 200 and rows 50 high, a row whose top is below 250 scrolls the
                // view up by 50 and moves the window to offset 150.
                if (top < (this.scrollView.scrollOffset + selectHeight)) {
                    this.scrollView.scrollBy(0, -(selectHeight));
                    // When the offset is already under one row, the scroll still happens. But this
                    // returns first, so scrollOffset, viewHeight and mOldPosition all stay
                    // unchanged.
                    if (this.scrollView.scrollOffset < selectHeight) {
                        return;
                    }
                    this.scrollView.scrollOffset = this.scrollView.scrollOffset - selectHeight;
                    this.scrollView.viewHeight = this.scrollView.viewHeight - selectHeight;
                }
            } else if (bottom >= this.scrollView.viewHeight) {
                this.scrollView.scrollBy(0, selectHeight);
                this.scrollView.scrollOffset = this.scrollView.scrollOffset + selectHeight;
                this.scrollView.viewHeight = this.scrollView.viewHeight + selectHeight;
            }
            this.scrollView.mOldPosition = position;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent)
    {
    }


    final DrawerScrollView scrollView;
}
