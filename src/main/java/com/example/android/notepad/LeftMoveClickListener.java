/*
 * Move button in a swiped note row: stores the note id, asks the swipe listener to start a move
 * for that position, and reports the move.
 */
package com.example.android.notepad;

import android.view.View;

import com.example.android.notepad.util.NotePadReporter;

final class LeftMoveClickListener implements View.OnClickListener {
    final NoteAdapter adapter;
    final long noteId;
    final int position;

    LeftMoveClickListener(NoteAdapter noteAdapter, long j, int i) {
        adapter = noteAdapter;
        noteId = j;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        adapter.lastFocusId = noteId;
        if (adapter.swipeOpenedListener != null) {
            adapter.swipeOpenedListener.onMoveClicked(position);
        }
        // isSwipeMode makes NoteSwipeStateListener.onClose call onMoveFinished once the row
        // closes; onClose then clears the flag.
        adapter.isSwipeMode = true;
        NotePadReporter.reportNoteLeftMove(adapter.mContext);
    }
}
