package com.example.android.notepad;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * Tasks view holder.
 */
final class TitleViewHolder extends RecyclerView.ViewHolder {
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
