package com.huawei.hwid.api.common;

import android.content.Context;

/**
 * Whether the account sign-in service is on the device.
 */
public final class o {
    private o() {
    }

    /**
     * @param context context
     * @return true when the sign-in service can be bound
     */
    public static boolean b(Context context) {
        return context != null && CloudServiceClient.getServiceIntent(context) != null;
    }
}
