/*
 * A runnable that does nothing; onMoveFinished passes it as one of the two confirm-dialog actions.
 */
package com.example.android.notepad;

final class EmptyRunnable implements Runnable {
    final NotePadActionListener listener;

    EmptyRunnable(NotePadActionListener notePadActionListener) {
        this.listener = notePadActionListener;
    }

    @Override
    public final void run() {
    }
}
