/*
 * Reacts to the quick-note start and stop broadcasts that FloatWindowManager registers for once
 * the window is added. Start shows the entrance again, and stop removes it.
 */
package com.example.android.notepad.quicknote.floatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FloatWindowReceiver extends BroadcastReceiver {
    final FloatWindowManager floatWindowManager;

    FloatWindowReceiver(FloatWindowManager floatWindowManager) {
        this.floatWindowManager  = floatWindowManager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        FloatWindowLog.i(FloatWindowManager.TAG, "OnReceive action:" + action);
        if (action == null) {
            return;
        }
        if ("com.example.android.notepad.quicknote.start".equals(action)) {
            // Cleared first so the shown entrance draws its sleep icon rather than the empty
            // background left by a hidden sleep.
            floatWindowManager.isBackgroundHidden = false;
            floatWindowManager.showFloatWindow();
        } else if ("com.example.android.notepad.quicknote.stop".equals(action)) {
            floatWindowManager.removeFloatWindow();
        }
    }
}
