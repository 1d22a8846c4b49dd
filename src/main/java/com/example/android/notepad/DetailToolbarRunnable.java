package com.example.android.notepad;

/**
 * Switches the stand-alone editor's toolbar to the detail (read) look.
 */
final class DetailToolbarRunnable implements Runnable {
    final EditorFragment fragment;

    /**
     * Holds the editor. run only forwards to showDetailToolbar, so its timing comes from wherever
     * it is posted.
     */
    DetailToolbarRunnable(EditorFragment editorFragment) {
        fragment = editorFragment;
    }

    @Override
    public final void run() {
        fragment.showDetailToolbar();
    }
}
