/*
 * Favorite button in a swiped note row: closes open rows, marks the note for a pending favorite
 * write, notifies the swipe listener and reports the action with the note's current state.
 */
package com.example.android.notepad;

import android.content.Context;
import android.view.View;

import com.example.android.notepad.util.NotePadReporter;

final class ItemOptionsClickListener implements View.OnClickListener {
    final NoteAdapter adapter;
    final Context context;
    final long noteId;
    final int position;

    ItemOptionsClickListener(NoteAdapter noteAdapter, long j, int i, Context context2) {
        adapter = noteAdapter;
        noteId = j;
        position = i;
        context = context2;
    }

    @Override
    public final void onClick(View view) {
        adapter.closeAllItems();
        // With pendingRefresh set, NoteSwipeStateListener.onClose starts ResetSwipeTask, which
        // writes the new favorite flag for lastFocusId.
        adapter.pendingRefresh = true;
        adapter.lastFocusId = noteId;
        if (adapter.swipeOpenedListener != null) {
            adapter.swipeOpenedListener.onFavoriteClicked();
        }
        // An out-of-range position skips only the report. Otherwise the report gets 0 when the
        // note is already a favorite and 1 when it is not.
        if (adapter.noteList != null && position < adapter.noteList.size() && position >= 0) {
            if (adapter.noteList.get(position).isFavorite()) {
                NotePadReporter.reportShortcutMenuFavorite(context, 0);
            } else {
                NotePadReporter.reportShortcutMenuFavorite(context, 1);
            }
        }
    }
}
