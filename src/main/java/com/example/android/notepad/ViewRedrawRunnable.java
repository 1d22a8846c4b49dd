package com.example.android.notepad;

/**
 * 从图库选图任务
 */
final class ViewRedrawRunnable implements Runnable {

    /**
     * 编辑Fragment
     */
    final EditorFragment editorFragment;

    ViewRedrawRunnable(EditorFragment fragment) {
        editorFragment = fragment;
    }

    @Override
    public final void run() {
        editorFragment.pickImageFromGallery();
    }
}
