package com.example.android.notepad;

/**
 * Runnable that calls updateEndIcon on the fragment; run does not read enabled.
 */
final class EndIconRefreshRunnable implements Runnable {
    final NotePadFragment fragment;

    final boolean enabled;

    EndIconRefreshRunnable(NotePadFragment notePadFragment) {
        this.fragment = notePadFragment;
        // enabled is always true from this constructor.
        this.enabled = true;
    }

    public final void run() {
        fragment.updateEndIcon();
    }
}
