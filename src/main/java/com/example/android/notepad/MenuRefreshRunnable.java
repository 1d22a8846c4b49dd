package com.example.android.notepad;

/**
 * Rebuilds the options menu shortly after the editor mode changed.
 */
final class MenuRefreshRunnable implements Runnable {
    final EditorFragment fragment;

    MenuRefreshRunnable(EditorFragment editorFragment) {
        fragment = editorFragment;
    }

    @Override
    public final void run() {
        // Rebuilds the menu whenever run. The delay comes from where it is posted.
        fragment.invalidateActivityMenu();
    }
}
