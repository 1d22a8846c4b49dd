/*
 * Waits until the editor's tag container has a real width, then detaches itself and has the
 * fragment recompute the tag name width.
 */
package com.example.android.notepad;

import android.view.ViewTreeObserver;

/**
 *  全局宽度监听器
 */
final class GlobalWidthListener implements ViewTreeObserver.OnGlobalLayoutListener {


    /**
     * 编辑Fragment
     */
    final EditorFragment editorFragment;

    GlobalWidthListener(EditorFragment fragment) {
        editorFragment = fragment;
    }

    @Override
    public final void onGlobalLayout() {
        int width = editorFragment.tagContainer.getWidth();
        // Passes with width 0 are ignored, so the listener stays attached until a usable width
        // appears.
        if (width > 0) {
            editorFragment.tagContainer.getViewTreeObserver().
                    removeOnGlobalLayoutListener(this);
            editorFragment.updateTagNameWidth();
        }
    }

}
