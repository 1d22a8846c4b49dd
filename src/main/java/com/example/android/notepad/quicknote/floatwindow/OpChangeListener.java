/*
 * Handles changes to the watched app op by checking whether the top activity is one of the
 * service's removeActivities. It posts the result as a RemoveWindowTask to the service's handler,
 * so that the window work runs on the thread that created that handler.
 */
package com.example.android.notepad.quicknote.floatwindow;

import android.app.AppOpsManager;

import com.example.android.notepad.log.AppLog;

final class OpChangeListener implements AppOpsManager.OnOpChangedListener {
    final FloatWindowService floatWindowService;

    OpChangeListener(FloatWindowService floatWindowService) {
        this.floatWindowService = floatWindowService;
    }

    @Override
    public final void onOpChanged(String op, String packageName) {
        // Stays false when the manager, the list or the top activity name is missing, which makes
        // the task show the window.
        boolean needRemove = false;

        int length;
        if (floatWindowService.floatWindowManager != null &&
                floatWindowService.removeActivities != null) {
            final String topActivity = HapticHelper.getCurrentActivityName();
            if (topActivity != null) {
                // needRemove takes each comparison's result and the loop breaks on the first
                // match, so it ends true only if some entry equals topActivity.
                for (length = 0, needRemove = false; length < floatWindowService.removeActivities.length; ++length) {
                    if (needRemove = floatWindowService.removeActivities[length].equals(topActivity)) {
                        AppLog.i(FloatWindowService.TAG, "needRemove: " + needRemove);
                        break;
                    }
                }
            }
        }

        floatWindowService.mHandler.post(new RemoveWindowTask(this, needRemove));
    }
}
