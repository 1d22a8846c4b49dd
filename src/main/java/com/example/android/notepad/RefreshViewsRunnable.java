/*
 * Runnable whose only step is rebuilding the fragment's toolbar through setupToolbar.
 */
package com.example.android.notepad;

final class RefreshViewsRunnable implements Runnable {

    final NotePadFragment fragment;

    RefreshViewsRunnable(NotePadFragment notePadFragment) {
        this.fragment = notePadFragment;
    }

    @Override
    public final void run() {
        fragment.setupToolbar();
    }
}
