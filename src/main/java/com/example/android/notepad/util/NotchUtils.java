package com.example.android.notepad.util;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;

/**
 * Utils for screen orientation and navigation bar
 */
public final class NotchUtils {
    private static boolean navigationBarShown = true;
    private static int cachedValue = 0;

    /**
     * Returns true if the current configuration is landscape.
     */
    public static boolean isLandscape(Context context) {
        final Configuration config = context.getResources().getConfiguration();
        // Square or undefined orientation counts as not landscape.
        return config.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Returns true if software navigation bar is shown currently.
     */
    public static boolean isNavigationBarShown(Context context) {
        // A global setting value of 0, or no value, means the navigation bar is shown. The static
        // field is overwritten on every call, so it never serves a stale value.
        int showByDefault = Settings.Global.getInt(context.getContentResolver(),
            "navigationbar_is_min", 0) == 0 ? 1 : 0;
        if (showByDefault == 1) {
            navigationBarShown = true;
        } else {
            navigationBarShown = false;
        }
        return navigationBarShown;
    }

    /**
     * Get navigation bar height.
     */
    public static int getNavigationBarHeight(Context context) {
        // Judge whether there is a virtual navigation bar.
        if (isNavigationBarShown(context)) {
            // Get the resource ID from the system.
            int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            // Get the height of the navigation bar.
            int navHeight = context.getResources().getDimensionPixelSize(resourceId);
            return navHeight;
        }
        return 0;
    }
}
