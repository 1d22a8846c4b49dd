/*
 * Captures an anchor view and left, top and right pixel offsets so the editor fragment's reminder
 * popup can be shown at that anchor later, when the task runs, with the values fixed at
 * construction.
 */
package com.example.android.notepad;

import android.view.View;

/**
 * 锚定布局任务
 */
final class AnchoredLayoutRunnable implements Runnable {

    /**
     * 编辑Fragment
     */
    final EditorFragment editorFragment;

    /**
     * 视图
     */
    final View anchorView;

    /**
     * 左边偏移量
     */
    final int leftOffset;

    /**
     * 顶部偏移量
     */
    final int topOffset;

    /**
     * 右边偏移量
     */
    final int rightOffset;

    AnchoredLayoutRunnable(EditorFragment fragment, View view, int leftOff, int topOffset, int rightOffset) {
        editorFragment = fragment;
        anchorView = view;
        leftOffset = leftOff;
        this.topOffset = topOffset;
        this.rightOffset = rightOffset;
    }

    @Override
    public final void run() {
        // Offsets are passed in left, top, right order, the same order the constructor takes them.
        editorFragment.showReminderPopupAt(anchorView, leftOffset, topOffset, rightOffset);
    }
}
