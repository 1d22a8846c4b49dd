package com.example.android.notepad;

import android.support.v7.widget.fk;
import android.view.View;
import android.widget.TextView;

/**
 * Tasks view holder.
 */
final class TitleViewHolder extends fk {
    final TodoListAdapter mAdapter;
    TextView mTitleView;

    /**
     * Construction function.
     *
     * @param adapter  adapter
     * @param itemView View
     */
    public TitleViewHolder(TodoListAdapter adapter, View itemView) {
        super(itemView);
        this.mAdapter = adapter;
        mTitleView = (TextView) itemView.findViewById(R.id.title_left);
    }
}
