package com.example.android.notepad;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * ViewHolder for search header.
 * Creates a ViewHolder to hold the view for search header
 */
public final class SearchHeaderViewHolder extends RecyclerView.ViewHolder {

    final NoteAdapter host;

    /**
     * Holds the search result header text. headerView is assigned here although it is declared
     * below.
     */
    public SearchHeaderViewHolder(NoteAdapter adapter, View layout) {
        super(layout);
        this.host = adapter;
        this.headerView = layout.findViewById(R.id.search_result_header);
    }

    public TextView headerView;
}
