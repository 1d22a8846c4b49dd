/*
 * Defers a gallery pick: run() only calls the fragment's pickImageFromGallery, on whatever thread
 * runs it.
 */
package com.example.android.notepad;

/**
 * 从图库选图任务
 */
final class PickImageRunnable implements Runnable {

    /**
     * 编辑Fragment
     */
    final EditorFragment editorFragment;

    PickImageRunnable(EditorFragment fragment) {
        editorFragment = fragment;
    }

    @Override
    public final void run() {
        editorFragment.pickImageFromGallery();
    }
}
