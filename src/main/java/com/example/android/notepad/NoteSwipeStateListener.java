/*
 * Tracks one note row's swipe layout and keeps the adapter's swipe state in step with it. Opening
 * makes this layout the only open one. Closing clears the flags and runs whatever the row's
 * buttons left pending: a favorite write or the end of a move.
 */
package com.example.android.notepad;

import android.content.Context;

import com.example.android.notepad.util.NotePadReporter;

import huawei.android.widget.SwipeLayout;

final class NoteSwipeStateListener implements SwipeLayout.SwipeListener {
    final NoteAdapter adapter;
    final Context context;
    final NoteListViewHolder holder;

    NoteSwipeStateListener(NoteAdapter noteAdapter, NoteListViewHolder noteListViewHolder, Context context2) {
        adapter = noteAdapter;
        holder = noteListViewHolder;
        context = context2;
    }

    public final void onUpdate(SwipeLayout swipeLayout, int i, int i2) {
        // Copies the layout's left offset to the row so its content follows the drag.
        holder.swipeItem.setLeftOffset(i);
    }

    public final void onStartClose(SwipeLayout swipeLayout) {
    }

    public final void onStartOpen(SwipeLayout swipeLayout) {
        // isEditing turns true as soon as opening begins, before the layout is fully open.
        adapter.isEditing = true;
    }

    public final void onOpen(SwipeLayout swipeLayout) {
        adapter.swipeFlag = true;
        // Clearing first means the list holds at most one entry, the layout opened most recently.
        adapter.openSwipeLayouts.clear();
        adapter.openSwipeLayouts.add(swipeLayout);
        adapter.swipeLayout = swipeLayout;
        if (adapter.swipeOpenedListener != null) {
            adapter.swipeOpenedListener.onSwipeOpened();
        }
        NotePadReporter.reportSlideShortcutMenu(context);
    }

    public final void onHandRelease(SwipeLayout swipeLayout, float f, float f2) {
    }

    public final void onClose(SwipeLayout swipeLayout) {
        adapter.swipeFlag = false;
        adapter.isEditing = false;
        adapter.swipeLayout = null;
        // Resets the row's offset to 0 so it is shown unshifted.
        holder.swipeItem.setLeftOffset(0);
        adapter.openSwipeLayouts.remove(swipeLayout);
        // Set by the favorite button. The flag is cleared before the task starts, so a second
        // close does not run the task again.
        if (adapter.pendingRefresh) {
            adapter.pendingRefresh = false;
            new ResetSwipeTask(this).execute(new Void[0]);
        }
        // Set by the move button; it is cleared after onMoveFinished, so the callback fires once
        // per move.
        if (adapter.swipeOpenedListener != null && adapter.isSwipeMode) {
            adapter.swipeOpenedListener.onMoveFinished();
            adapter.isSwipeMode = false;
        }
    }

    public final void onDragThenClose(SwipeLayout swipeLayout, float f) {
    }
}
