/*
 * When run, reopens the editor's type dialog with the pending delete mode, doing nothing while
 * that mode is -1.
 */
package com.example.android.notepad;

/**
 * 执行挂起的删除操作
 */
final class ScrollRunnable implements Runnable {

    /**
     * 编辑Fragment
     */
    final EditorFragment editorFragment;

    ScrollRunnable(EditorFragment fragment) {
        editorFragment = fragment;
    }

    @Override
    public final void run() {
        if (editorFragment.editorStatus.pendingDeleteMode != -1) {
            editorFragment.showTypeDialog(editorFragment.editorStatus.pendingDeleteMode);
        }
    }
}
