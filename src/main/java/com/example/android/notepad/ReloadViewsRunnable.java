/*
 * Leaves to-do batch selection: clears the to-do selection, exits batch mode, then rebuilds the
 * toolbar.
 */
package com.example.android.notepad;

final class ReloadViewsRunnable implements Runnable {
    final NotePadFragment fragment;

    ReloadViewsRunnable(NotePadFragment notePadFragment) {
        this.fragment = notePadFragment;
    }

    @Override
    public void run() {
        fragment.clearTodoSelection();
        fragment.exitBatchMode();
        fragment.setupToolbar();
    }
}
