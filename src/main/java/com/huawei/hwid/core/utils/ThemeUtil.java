package com.huawei.hwid.core.utils;

import android.content.Context;

/**
 * Picks the themes of the SDK's dialogs.
 */
public final class ThemeUtil {
    private ThemeUtil() {
    }

    /**
     * Theme of the SDK's dialogs: the device default alert dialog theme.
     *
     * @param context context
     * @return theme id
     */
    public static int getDialogTheme(Context context) {
        // The context is not read; every caller gets the same platform theme.
        return android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
    }
}
