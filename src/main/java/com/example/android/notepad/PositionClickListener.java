/*
 * Forwards taps on a row's content or on its delete check box to the selection listener's
 * onItemChecked. The position passed is the one captured when the row was bound.
 */
package com.example.android.notepad;

import android.view.View;

final class PositionClickListener implements View.OnClickListener {
    final TodoListAdapter mAdapter;
    int mPosition;

    /**
     * Construction function.
     *
     * @param position item
     */
    public PositionClickListener(TodoListAdapter adapter, int position) {
        this.mAdapter = adapter;
        this.mPosition = position;
    }

    @Override
    public final void onClick(View view) {
        mAdapter.mToDoItemClickListener.onItemChecked(mPosition);
    }
}
