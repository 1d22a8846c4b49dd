/*
 * Singleton that shows the recording-busy toast through one reused Toast. The first call builds
 * the toast from the application context and shows it at once. Later calls cancel it, reset its
 * text and post a shared ToastRunnable to a main-looper Handler, which shows the same toast again
 * after 100 ms.
 */
package com.example.android.notepad.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.example.android.notepad.R;
import com.example.android.notepad.log.AppLog;

/**
 * 显示toast类
 */
public class ToastUtil {
    private static final String TAG = "ToastUtil";

    private Handler mHandler;

    Toast toast;

    private static ToastUtil instance;

    private ToastRunnable toastRunnable;

    private ToastUtil() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 获取单例
     *
     * @return ToastUtil
     */
    public static ToastUtil getInstance() {
        // Creation happens under the class lock, so concurrent first calls still produce a single
        // instance.
        synchronized (ToastUtil.class) {
            if (instance == null) {
                instance = new ToastUtil();
            }
            return instance;
        }
    }

    /**
     * 录音被占用时的提醒
     *
     * @param context 上下文
     */
    public void showRecordingBusyToast(Context context) {
        AppLog.info(TAG, "showRecordingBusyToast: ");
        if (context == null) {
            AppLog.info(TAG, "showToast: context == null");
            return;
        }
        if (toast == null) {
            AppLog.info(TAG, "showToast: mToast == null");
            toast = Toast.makeText(context.getApplicationContext(), R.string.recording_error_calling, Toast.LENGTH_SHORT);
            toast.show();
        } else {
            AppLog.info(TAG, "showToast: mToast.cancel()");
            toast.cancel();
            toast.setText(R.string.recording_error_calling);
            if (toastRunnable == null) {
                toastRunnable = new ToastRunnable(this);
            }
            // The handler is bound to the main looper, so show runs on the main thread whichever
            // thread called this. The same runnable object is posted each time.
            mHandler.postDelayed(toastRunnable, 100);
        }
    }
}
