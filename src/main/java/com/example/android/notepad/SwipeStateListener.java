/*
 * Tracks the swipe state of one to-do row and mirrors it into adapter-wide fields. mSwipingOpen is
 * set while the row opens, and mHasOpenItem and mOpenLayouts once it is open; all are reset on
 * close. The adapter adds this listener only when the row's swipe item has no user-set listener
 * yet, so rebinding a recycled holder does not stack copies.
 */
package com.example.android.notepad;

import huawei.android.widget.SwipeLayout;

import com.example.android.notepad.util.NotePadReporter;

final class SwipeStateListener implements SwipeLayout.SwipeListener {
    final TodoListAdapter mAdapter;
    final NoteViewHolder mItemHolder;

    SwipeStateListener(TodoListAdapter adapter, NoteViewHolder itemHolder) {
        this.mAdapter = adapter;
        this.mItemHolder = itemHolder;
    }

    @Override
    public final void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
        // Keeps the item's stored offset equal to the drag position, so drawing follows the
        // finger.
        mItemHolder.swipeItem.setLeftOffset(leftOffset);
    }

    @Override
    public final void onStartOpen(SwipeLayout layout) {
        mAdapter.mSwipingOpen = true;
        NotePadReporter.reportToDoStartOpen(mAdapter.mContext);
    }

    @Override
    public final void onOpen(SwipeLayout layout) {
        mAdapter.mHasOpenItem = true;
        // Clearing first leaves at most one entry, the most recently opened layout.
        mAdapter.mOpenLayouts.clear();
        mAdapter.mOpenLayouts.add(layout);
        if (mAdapter.mSwipeOpenedListener != null) {
            // The swipe-open callback runs only after the adapter's open-row fields are updated.
            mAdapter.mSwipeOpenedListener.onSwipeOpened();
        }
    }

    @Override
    public final void onStartClose(SwipeLayout layout) {
    }

    @Override
    public final void onClose(SwipeLayout layout) {
        mAdapter.mHasOpenItem = false;
        mAdapter.mSwipingOpen = false;
        // Resets the offset that onUpdate tracked, so the closed row draws unshifted.
        mItemHolder.swipeItem.setLeftOffset(0);
        mAdapter.mOpenLayouts.remove(layout);
    }

    @Override
    public final void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
    }

    @Override
    public final void onDragThenClose(SwipeLayout layout, float dragDis) {
    }
}
