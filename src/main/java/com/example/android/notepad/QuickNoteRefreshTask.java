/*
 * Runnable whose only step is calling updateOptionVisibility on the quick note fragment.
 */
package com.example.android.notepad;

/**
 * 快速笔记刷新任务类
 *
 */
final class QuickNoteRefreshTask implements Runnable {
    final QuickNoteFragment controller;

    QuickNoteRefreshTask(QuickNoteFragment quickNoteFragment) {
        controller = quickNoteFragment;
    }

    @Override
    public final void run() {
        controller.updateOptionVisibility();
    }
}
