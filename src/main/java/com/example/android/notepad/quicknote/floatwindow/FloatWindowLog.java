/*
 * Routes every float-window log line to one shared Android log tag, "FloatWindow", and writes the
 * caller's tag in front as "tag->msg". This makes messages from all classes here show up together.
 */
package com.example.android.notepad.quicknote.floatwindow;

import android.util.Log;

public final class FloatWindowLog {

    /**
     * The debug switch flag.
     */
    public static final Boolean DEBUG = false;

    public static int d(String tag, String msg) {
        return Log.d("FloatWindow", format(tag, msg));
    }

    public static int i(String tag, String msg) {
        return Log.i("FloatWindow", format(tag, msg));
    }

    public static int e(String tag, String msg) {
        return Log.e("FloatWindow", format(tag, msg));
    }

    private static String format(String tag, String msg) {
        return tag + "->" + msg;
    }
}
