/*
 * Shows the current toast of a ToastUtil when run. The ToastUtil is held through a weak reference,
 * so a posted runnable does not keep it reachable. If it has been collected or has no toast yet,
 * run does nothing.
 */
package com.example.android.notepad.util;

import com.example.android.notepad.log.AppLog;

import java.lang.ref.WeakReference;

/**
 *  <toast runnable>
 */
final class ToastRunnable implements Runnable {
    private static final String TAG = "ToastUtil";

    private final WeakReference<ToastUtil> utilRef;

    public ToastRunnable(ToastUtil toastUtil) {
        utilRef = new WeakReference<>(toastUtil);
    }

    @Override
    public final void run() {
        AppLog.info(TAG, "ToastRunnable: run()");
        if (utilRef != null) {
            ToastUtil toastUtil = utilRef.get();
            if (toastUtil != null && toastUtil.toast != null) {
                AppLog.info(TAG, "ToastRunnable: run(): toastUtil.mToast.show()");
                toastUtil.toast.show();
            }
        }
    }
}
