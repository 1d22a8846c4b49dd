/*
 * Background job that writes the favorite change chosen from a swiped row, then clears the
 * adapter's focused note id.
 */
package com.example.android.notepad;

import android.os.AsyncTask;
import android.view.View;

import com.example.android.notepad.data.NotesDataHelper;

final class ResetSwipeTask extends AsyncTask {
    final NoteSwipeStateListener swipeListener;

    ResetSwipeTask(NoteSwipeStateListener swipeStateListener) {
        swipeListener = swipeStateListener;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        if (swipeListener.adapter.lastFocusId != -1) {
            boolean z;
            NotesDataHelper notesDataHelper = new NotesDataHelper(swipeListener.context);
            long j = swipeListener.adapter.lastFocusId;
            // A visible favorite icon writes false and a hidden one writes true, so the stored
            // flag becomes the opposite of what the row shows.
            if (swipeListener.holder.favouriteIcon.getVisibility() == View.VISIBLE) {
                z = false;
            } else {
                z = true;
            }
            notesDataHelper.setFavorite(j, z);
        }
        // Reset even when no id was set, so each run leaves the id at -1.
        swipeListener.adapter.lastFocusId = -1;
        return null;
    }
}
