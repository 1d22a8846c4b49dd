package com.example.android.notepad.reminder;

import android.content.Context;
import android.provider.Settings;

/**
 * GeofenceInterfaceCompat tool class.
 *
 */
public class GeofenceInterfaceCompat {
    private static final String TAG = "GeofenceInterface";

    private static final String IS_SUPPORT_HARDWARE_GEOFENCE = "is_support_hardware_geofence";
    private static final int SUPPORT_HARDWARE_GEOFENCE = 1;
    private static final int UNSUPPORT_HARDWARE_GEOFENCE = 0;

    /**
     * Get the current flag of hardware geofence whether can be using directly.
     *
     * @param context the context used to query this flag
     * @return True if can be using otherwise false
     */
    public static boolean isHardWareGeofenceSupport(Context context) {
        // Defaults to unsupported, so a null context or a missing setting both yield false.
        int flag = UNSUPPORT_HARDWARE_GEOFENCE;
        if (context != null) {
            flag = Settings.System.getInt(context.getContentResolver(),
                    IS_SUPPORT_HARDWARE_GEOFENCE, UNSUPPORT_HARDWARE_GEOFENCE);
        }
        // Only the exact value 1 counts as supported; any other stored integer is treated as
        // unsupported.
        if (flag == SUPPORT_HARDWARE_GEOFENCE) {
            return true;
        }
        return false;
    }
}
