// Stand-in for the phone maker's com.huawei.android.os.SystemPropertiesEx (outside code not served
// by any registry): reads system properties through android.os.SystemProperties, so a key the
// device does not set yields the default passed.
package com.huawei.android.os;

import android.os.SystemProperties;

public class SystemPropertiesEx {
    public static String get(String key) {
        return SystemProperties.get(key);
    }

    public static String get(String key, String def) {
        return SystemProperties.get(key, def);
    }

    public static int getInt(String key, int def) {
        return SystemProperties.getInt(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return SystemProperties.getBoolean(key, def);
    }
}
