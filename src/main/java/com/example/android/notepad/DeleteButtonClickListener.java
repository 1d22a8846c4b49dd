/*
 * Delete button in a swiped note row: stores the row's swipe item, list position and note id on
 * the adapter, then opens the delete confirmation dialog.
 */
package com.example.android.notepad;

import android.view.View;

final class DeleteButtonClickListener implements View.OnClickListener {
    final NoteAdapter adapter;
    final NoteListViewHolder holder;
    final long noteId;
    final int position;

    DeleteButtonClickListener(NoteAdapter noteAdapter, NoteListViewHolder noteListViewHolder, int i, long j) {
        adapter = noteAdapter;
        holder = noteListViewHolder;
        position = i;
        noteId = j;
    }

    @Override
    public final void onClick(View view) {
        // DeleteDialogListener reads these three fields when deletion is confirmed, so they are
        // set before the dialog is shown.
        adapter.lastSwipeItem = holder.swipeItem;
        adapter.lastSwipePosition = position;
        adapter.lastFocusId = noteId;
        NoteAdapter.showDeleteNoteDialog(adapter);
    }
}
