/*
 * Reveal callback registered on a list row's swipe layout; it keeps the row holder and adapter,
 * and its onReveal body takes no action.
 */
package com.example.android.notepad;

import android.view.View;

import huawei.android.widget.SwipeLayout;

/**
 * Note:For listen to swip layout action.
 */
final class NoteSwipeRevealListener implements SwipeLayout.OnRevealListener {

    final NoteListViewHolder holder;

    final NoteAdapter host;

    NoteSwipeRevealListener(NoteListViewHolder holder, NoteAdapter host) {
        this.holder = holder;
        this.host = host;
    }

    public final void onReveal(View view, SwipeLayout.DragEdge dragEdge, float fraction, int distance) {
    }
}
