/*
 * Tracks scrolling of the grid view. While it moves, the fragment marks a pending load and closes
 * the note adapter's open items. Each scroll step calls setFlagOne(true) and forwards dy to
 * onListScrolled for mNoteGridView.
 */
package com.example.android.notepad;

import android.support.v7.widget.RecyclerView;

final class TodoScrollListener extends RecyclerView.OnScrollListener {

    final NotePadFragment fragment;

    TodoScrollListener(NotePadFragment notePadFragment) {
        this.fragment = notePadFragment;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        fragment.mHasPendingLoad = newState != RecyclerView.SCROLL_STATE_IDLE;
        if (fragment.mHasPendingLoad) {
            //Close all Item if Scrolling
            fragment.mNoteAdapter.closeAllItems();
        }
        // The flag is reset on every state change, including when scrolling stops.
        NotePadFragment.setFlagOne(false);
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        NotePadFragment.setFlagOne(true);
        NotePadFragment.onListScrolled(fragment, fragment.mNoteGridView, dy);
    }
}
