package com.example.android.notepad;

/**
 * Runs scrollListTo with the position fixed when the runnable was built.
 */
final class PositionRunnable implements Runnable {
    final NotePadFragment fragment;

    final int val$position;

    PositionRunnable(NotePadFragment notePadFragment, int i) {
        this.fragment = notePadFragment;
        this.val$position = i;
    }

    public final void run() {
        NotePadFragment.scrollListTo(this.fragment, this.val$position);
    }
}
