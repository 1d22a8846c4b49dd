/*
 * Applies an op-change decision. A listed top activity closes the window without stopping the op
 * watching; otherwise, the window is shown again if a manager exists.
 */
package com.example.android.notepad.quicknote.floatwindow;

final class RemoveWindowTask implements Runnable {
    final OpChangeListener listener;
    final boolean needRemove;

    RemoveWindowTask(OpChangeListener opChangeListener, boolean needRemove) {
        this.listener = opChangeListener;
        this.needRemove = needRemove;
    }

    @Override
    public final void run() {
        if (needRemove) {
            listener.floatWindowService.closeFloatWindow(false);
        } else if (listener.floatWindowService.floatWindowManager != null) {
            listener.floatWindowService.floatWindowManager.showFloatWindow();
        }
    }
}
