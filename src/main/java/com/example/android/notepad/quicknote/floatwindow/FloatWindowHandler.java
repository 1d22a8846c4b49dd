/*
 * Puts the floating quick-note entrance to sleep when message 0 arrives;
 * FloatWindowManager.scheduleHide sends that message at once or after a delay. The handler holds
 * the manager only weakly, and on sleep it either draws the side-specific sleep icon or clears the
 * background. When it clears the background, it records that in the manager's isBackgroundHidden
 * so that showFloatWindow keeps the background empty.
 */
package com.example.android.notepad.quicknote.floatwindow;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.example.android.notepad.R;

import java.lang.ref.WeakReference;

final class FloatWindowHandler extends Handler {
    /**
     * Weak, so pending delayed messages do not keep the manager reachable; once it is collected,
     * messages are logged and dropped.
     */
    private final WeakReference<FloatWindowManager> managerRef;

    FloatWindowHandler(FloatWindowManager manager) {
        managerRef = new WeakReference<FloatWindowManager>(manager);
    }

    @Override
    public final void handleMessage(Message msg) {
        FloatWindowManager floatWindowManager = managerRef.get();

        if (floatWindowManager == null) {
            FloatWindowLog.i(FloatWindowManager.TAG, "MyHandler handleMessage manager = null");
            return;
        }

        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                if (floatWindowManager.floatImageView != null) {
                    Context context = floatWindowManager.floatImageView.getContext();
                    // The hide-entrance preference decides the sleep look: off keeps the icon on
                    // the current side, on leaves the entrance invisible until a touch restores
                    // it.
                    if (!HapticHelper.isHideFloatWindow(context)) {
                        floatWindowManager.floatImageView.setBackgroundResource(
                                floatWindowManager.isRightSide
                                        ? R.drawable.ic_float_window_sleep
                                        : R.drawable.ic_float_window_left_sleep);
                    } else {
                        floatWindowManager.floatImageView.setBackground(null);
                        floatWindowManager.isBackgroundHidden = true;
                    }
                }
                break;
            default:
                break;
        }
    }
}
