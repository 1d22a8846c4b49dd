package com.huawei.hwid.util;

import android.content.Context;
import android.net.Uri;

import com.huawei.hwid.core.logging.LogManager;
import com.huawei.hwid.update.provider.UpdateProvider;

import java.io.File;

/**
 * Builds content URIs the SDK hands to other apps, through the SDK's own file provider.
 */
public final class UriUtil {
    private UriUtil() {
    }

    /**
     * The content URI of a file of the app, or null when the file is outside the shared roots.
     *
     * @param context context
     * @param path file path
     * @return content URI or null
     */
    public static Uri getUriForPath(Context context, String path) {
        if (context == null || path == null) {
            return null;
        }
        try {
            // The authority is the app's package plus ".hwid.update.provider", so each app gets
            // its own. A file outside the shared roots throws IllegalArgumentException, which
            // becomes null here.
            return UpdateProvider.getUriForFile(context,
                    context.getPackageName() + ".hwid.update.provider", new File(path));
        } catch (IllegalArgumentException e) {
            LogManager.error("UriUtil", "getUriForPath failed");
            return null;
        }
    }
}
