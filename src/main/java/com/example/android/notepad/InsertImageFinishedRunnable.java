package com.example.android.notepad;

/**
 * Runs on the main thread after images were inserted in the background: the attachment wait
 * state is cleared and the menu rebuilt, since the attachment count changed.
 */
final class InsertImageFinishedRunnable implements Runnable {
    final EditorFragment fragment;

    InsertImageFinishedRunnable(EditorFragment editorFragment) {
        fragment = editorFragment;
    }

    @Override
    public final void run() {
        // The pending state is cleared before the rebuild, so the menu is built after it is
        // cleared.
        fragment.clearAttachmentsPending();
        fragment.invalidateActivityMenu();
    }
}
