/*
 * Receives the handwriting change and task-readiness state, and a notice when the canvas is
 * cleared.
 */
package com.example.android.notepad.handwriting.views;

/**
 * 手写状态监听器
 */
public interface HandwritingCallback {
    void onStateChanged(boolean hasChanges, boolean isTaskReady);

    void onClear();
}
