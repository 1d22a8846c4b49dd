/*
 * Forwards a long press on a row's content to the selection listener's onItemUnchecked, with the
 * position captured when the row was bound.
 */
package com.example.android.notepad;

import android.view.View;

final class ItemLongClickListener implements View.OnLongClickListener {
    final TodoListAdapter mAdapter;
    final int mPosition;

    ItemLongClickListener(TodoListAdapter adapter, int position) {
        this.mAdapter = adapter;
        this.mPosition = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        mAdapter.mToDoItemClickListener.onItemUnchecked(mPosition);
        // Reports the long press as not consumed.
        return false;
    }
}
