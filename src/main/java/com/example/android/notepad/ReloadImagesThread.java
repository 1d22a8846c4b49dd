package com.example.android.notepad;

/**
 * Back from the full-size image viewer: the note's images are reloaded, on the main thread, as
 * the viewer may have changed them.
 */
final class ReloadImagesThread extends Thread {
    final EditorFragment fragment;

    ReloadImagesThread(EditorFragment editorFragment) {
        super("ReloadImagesThread");
        fragment = editorFragment;
    }

    @Override
    public final void run() {
        // The thread only posts; the reload and its noteManager check run on mHandler's thread.
        fragment.mHandler.post(() -> {
            if (fragment.noteManager != null) {
                fragment.noteManager.refreshImages();
            }
        });
    }
}
