package com.example.android.notepad.util;

import android.content.Context;

/**
 * store the first run flag.
 */
public final class FirstRunPrefs {
    /**
     * update the first flag.
     *
     * @param context Context
     */
    public static void updateFirst(Context context) {
        // apply writes asynchronously; a read right after in the same process still sees the new
        // value.
        context.getSharedPreferences("common", 0).edit().putBoolean("first_time", false).apply();
    }

    /**
     * check the first show permission flag.
     *
     * @param context Context
     * @param code permission requeset code
     * @return true, no show; false, have show
     */
    public static boolean isFirstShowPermission(Context context, int code) {
        // Keyed per request code, e.g. code 1000 uses "first_show_permission_1000"; defaults to
        // true until marked.
        return context.getSharedPreferences("common", 0).
                getBoolean("first_show_permission_" + code, true);
    }

    /**
     * store the first show permission flag.
     *
     * @param context Context
     * @param code permission requeset code
     */
    public static void markPermissionShown(Context context, int code) {
        // Clears the flag for this code only; other codes are not affected.
        context.getSharedPreferences("common", 0).edit().
                putBoolean("first_show_permission_" + code, false).apply();
    }
}
