package com.huawei.hwid.core.utils;

import android.content.Context;

/**
 * Looks up the SDK's resources by name in the app's package.
 */
public final class ResourceUtil {
    private ResourceUtil() {
    }

    /**
     * Id of a string resource, or 0 when the app has none of that name.
     *
     * @param context context
     * @param name resource name
     * @return resource id
     */
    public static int getStringId(Context context, String name) {
        // getIdentifier gives 0 when no string of that name exists. A null context fails here
        // rather than returning 0.
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
