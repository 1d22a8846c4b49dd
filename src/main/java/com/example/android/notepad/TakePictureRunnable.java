/*
 * Defers taking a picture: run() only calls the fragment's takePicture, on whatever thread runs
 * it.
 */
package com.example.android.notepad;

/**
 * 拍照任务
 */
final class TakePictureRunnable implements Runnable {

    /**
     * 编辑fragment
     */
    final EditorFragment editorFragment;

    TakePictureRunnable(EditorFragment fragment) {
        editorFragment = fragment;
    }

    @Override
    public final void run() {
        editorFragment.takePicture();
    }
}
