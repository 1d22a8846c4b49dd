/*
 * Handles a tap on a row's tag-switch image by passing the bound position to
 * SwipeOpenedListener.onMoveClicked and reporting the tap. With no listener registered, the tap
 * does nothing and no report is sent.
 */
package com.example.android.notepad;

import android.view.View;

import com.example.android.notepad.util.NotePadReporter;

final class LeftClickListener implements View.OnClickListener {
    final TodoListAdapter mAdapter;
    final int mPosition;

    LeftClickListener(TodoListAdapter adapter, int position) {
        this.mAdapter = adapter;
        this.mPosition = position;
    }

    @Override
    public final void onClick(View view) {
        if (mAdapter.mSwipeOpenedListener != null) {
            mAdapter.mSwipeOpenedListener.onMoveClicked(mPosition);
            NotePadReporter.reportToDoLeftOnClick(mAdapter.mContext);
        }
    }
}
