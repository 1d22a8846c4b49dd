package com.example.android.notepad;

/**
 * Runnable that calls updateEndIcon on the fragment; run does not read enabled.
 */
final class RefreshRunnable2 implements Runnable {
    final NotePadFragment fragment;

    final boolean enabled;

    RefreshRunnable2(NotePadFragment notePadFragment) {
        this.fragment = notePadFragment;
        this.enabled = true;
    }

    public final void run() {
        fragment.updateEndIcon();
    }
}
