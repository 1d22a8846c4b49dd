/*
 * Reads display rotation and notch information from the window manager, a secure setting and a
 * system property. The methods at the end delegate unchanged to the first four checks.
 */
package com.example.android.notepad.device;

import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

import com.huawei.android.os.SystemPropertiesEx;

public final class DeviceUtils {
    /**
     * Read once when the class loads. hasNotchInScreen instead rereads the property on every call.
     */
    private static final String notchSize = SystemPropertiesEx.get("ro.config.hw_notch_size", "");

    /**
     * Returns the display's Surface rotation constant (0 for 0°, 1 for 90°, 3 for 270°). Returns 0
     * when the context or the window manager is null.
     */
    public static int getRotation2(Context context) {
        WindowManager windowManager;
        if (context == null || (windowManager = (WindowManager) context.getSystemService("window")) == null) {
            return 0;
        }
        return windowManager.getDefaultDisplay().getRotation();
    }

    /**
     * True when the secure setting display_notch_status is 0 or absent. False for any other value
     * and for a null context.
     */
    public static boolean isNotchStatusOff(Context context) {
        boolean off = true;
        if (context == null) {
            return false;
        }
        if (Settings.Secure.getInt(context.getContentResolver(), "display_notch_status", 0) != 0) {
            off = false;
        }
        return off;
    }

    public static boolean hasNotchInScreen() {
        // True for any non-empty notch-size property value.
        return !"".equals(SystemPropertiesEx.get("ro.config.hw_notch_size", ""));
    }

    public static boolean hasStandardNotch() {
        // Matches one exact size string. Any other value, including an empty one, gives false.
        return notchSize.equals("125,102,0,0");
    }
    // Other names the callers use for the checks above.

    public static int getDisplayRotation(Context context) {
        return getRotation2(context);
    }

    public static int getNotchRotation(Context context) {
        return getRotation2(context);
    }

    public static boolean isNotchEnabled(Context context) {
        return isNotchStatusOff(context);
    }

    public static boolean isNotchAllowed(Context context) {
        return isNotchStatusOff(context);
    }

    public static boolean isNotchDisplayEnabled(Context context) {
        return isNotchStatusOff(context);
    }

    public static boolean isNotchLandAdapted() {
        return hasStandardNotch();
    }
}
