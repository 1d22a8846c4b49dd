/*
 * Runnable that clears the rollback list's touch flag and then smoothly scrolls the list to its
 * first item.
 */
package com.example.android.notepad;

import com.example.android.notepad.rollback.NotePadRollBackRecyclerView;

final class ResetTouchScrollTask implements Runnable {
    final NotePadFragment fragment;
    final NotePadRollBackRecyclerView rollBackRecyclerView;

    ResetTouchScrollTask(NotePadFragment notePadFragment, NotePadRollBackRecyclerView notePadRollBackRecyclerView) {
        fragment = notePadFragment;
        rollBackRecyclerView = notePadRollBackRecyclerView;
    }

    @Override
    public final void run() {
        // The touch flag is cleared first, so it is already false while the scroll runs.
        rollBackRecyclerView.setOnTouchFlag(false);
        rollBackRecyclerView.smoothScrollToPosition(0);
    }
}
