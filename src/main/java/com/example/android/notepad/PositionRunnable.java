package com.example.android.notepad;

/**
 * Runs scrollListTo with the position fixed when the runnable was built.
 */
final class PositionRunnable implements Runnable {
    final NotePadFragment fragment;

    final int position;

    PositionRunnable(NotePadFragment notePadFragment, int i) {
        this.fragment = notePadFragment;
        this.position = i;
    }

    public final void run() {
        NotePadFragment.scrollListTo(this.fragment, this.position);
    }
}
