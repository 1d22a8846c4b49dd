package com.huawei.android.hicloud.sync.util;

import android.util.Log;

/**
 * Every log call here prefixes the tag with "CloudSyncSdk.", so one filter on that prefix catches
 * all output from this package.
 */
public final class CloudSyncLog {
    /**
     * write info log
     *
     * @param tag log tag
     * @param msg log message
     */
    public static void i(String tag, String msg) {
        Log.i("CloudSyncSdk." + tag, msg);
    }

    /**
     * write debug log
     *
     * @param tag log tag
     * @param msg log message
     */
    public static void d(String tag, String msg) {
        Log.d("CloudSyncSdk." + tag, msg);
    }

    /**
     * write warn log
     *
     * @param tag log tag
     * @param msg log message
     */
    public static void w(String tag, String msg) {
        Log.w("CloudSyncSdk." + tag, msg);
    }

    /**
     * write error log
     *
     * @param tag log tag
     * @param msg log message
     */
    public static void e(String tag, String msg) {
        Log.e("CloudSyncSdk." + tag, msg);
    }
}
