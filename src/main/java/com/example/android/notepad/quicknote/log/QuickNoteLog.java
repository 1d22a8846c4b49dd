package com.example.android.notepad.quicknote.log;

import android.util.Log;

/**
 * Static helpers that send every message under one shared logcat tag, so the app's output can be
 * filtered together. The caller's tag goes into the message text instead.
 */
public final class QuickNoteLog {

    private static final String COMMON_TAG = "QuickNote";

    public static final Boolean DEBUG_ENABLED = false;

    /**
     * 输出调试信息
     *
     * @param tags 标记对应的方法
     * @param msg  输出消息
     * @return 输出的长度
     */
    public static int d(String tags, String msg) {
        return Log.d(COMMON_TAG, joinMessage(tags, msg));
    }

    /**
     * 输出提示信息
     *
     * @param tags 标记对应的方法
     * @param msg  输出消息
     * @return 输出的长度
     */
    public static int i(String tags, String msg) {
        return Log.i(COMMON_TAG, joinMessage(tags, msg));
    }

    /**
     * 输出警告信息
     *
     * @param tags 标记对应的方法
     * @param msg  输出消息
     * @return 输出的长度
     */
    public static int w(String tags, String msg) {
        return Log.w(COMMON_TAG, joinMessage(tags, msg));
    }

    /**
     * 输出出错信息
     *
     * @param tags 标记对应的方法
     * @param msg  输出消息
     * @return 输出的长度
     */
    public static int e(String tags, String msg) {
        return Log.e(COMMON_TAG, joinMessage(tags, msg));
    }

    public static int info(String tags, String msg) {
        return i(tags, msg);
    }

    public static int debug(String tags, String msg) {
        return d(tags, msg);
    }

    public static int error(String tags, String msg) {
        return e(tags, msg);
    }

    /**
     * 输出消息的拼接
     *
     * @param tags 标记，如：方法名
     * @param msg 消息内容
     * @return 拼接后的日志消息
     */
    private static String joinMessage(String tags, String msg) {
        StringBuilder sb = new StringBuilder();
        sb.append(tags).append("->").append(msg);
        return sb.toString();
    }

}
