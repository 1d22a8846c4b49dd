/*
 * Tracks scrolling of the note list. While the list moves, the fragment marks a pending load and
 * closes open swipe items. Each scroll step calls setFlagTwo(true) and forwards dy to
 * onListScrolled.
 */
package com.example.android.notepad;

import android.support.v7.widget.RecyclerView;

final class NoteScrollListener extends RecyclerView.OnScrollListener {

    final NotePadFragment fragment;

    NoteScrollListener(NotePadFragment notePadFragment) {
        this.fragment = notePadFragment;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Dragging and settling both count as pending; only the idle state clears it.
        fragment.mHasPendingLoad = newState != RecyclerView.SCROLL_STATE_IDLE;
        if (fragment.mHasPendingLoad) {
            fragment.mNoteAdapter.closeAllItems();
        }
        NotePadFragment.setFlagTwo(false);
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        NotePadFragment.setFlagTwo(true);
        NotePadFragment.onListScrolled(fragment, fragment.mNoteListView, dy);
    }
}
