package com.example.android.notepad;

/**
 * Tablet pane: brings the split toolbar (share, favorite, more) in line with the new editor mode.
 */
final class ToolbarRefreshRunnable implements Runnable {
    final EditorFragment fragment;

    ToolbarRefreshRunnable(EditorFragment editorFragment) {
        fragment = editorFragment;
    }

    @Override
    public final void run() {
        // The mode is read when the runnable runs, not when it was posted.
        fragment.refreshMenuVisibleState(fragment.getEditorMode());
    }
}
