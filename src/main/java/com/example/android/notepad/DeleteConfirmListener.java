/*
 * Handles the positive button of the single-task delete dialog. It removes the pending row from
 * the adapter's list, redraws the list and closes the swiped row. The storage delete goes to
 * DeleteTaskRunnable on a background executor. It reads and resets the pending-delete fields that
 * ItemClickListener set on the adapter.
 */
package com.example.android.notepad;

import android.content.DialogInterface;

import com.huawei.android.notepad.BackgroundExecutor;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final TodoListAdapter mAdapter;

    DeleteConfirmListener(TodoListAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // With no armed task nothing is removed or deleted, but the swipe flags and the position
        // are still reset below.
        if (mAdapter.mPendingDeleteTask != null) {
            // -1 means no list index was recorded, so only the redraw and the background delete
            // happen.
            if (mAdapter.mPendingDeletePosition != -1) {
                mAdapter.mTaskDataList.remove(mAdapter.mPendingDeletePosition);
            }
            mAdapter.notifyDatasetChanged();
            if (mAdapter.mCurrentSwipeLayout != null) {
                mAdapter.mCurrentSwipeLayout.close(false, true);
                mAdapter.mCurrentSwipeLayout = null;
            }
            // The runnable reads mPendingDeleteTask later, so this method must not clear it; only
            // mPendingDeletePosition is reset here.
            BackgroundExecutor.getInstance().execute(new DeleteTaskRunnable(this));
        }
        mAdapter.mSwipingOpen = false;
        mAdapter.mHasOpenItem = false;
        mAdapter.mPendingDeletePosition = -1;
    }
}
