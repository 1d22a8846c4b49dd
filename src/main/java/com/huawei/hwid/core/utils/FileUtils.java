package com.huawei.hwid.core.utils;

import android.content.Context;

import com.huawei.hwid.core.logging.LogManager;

import java.io.File;

/**
 * File helpers of the account SDK.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Deletes a file the SDK keeps in the app's files directory.
     *
     * @param context context
     * @param fileName file name
     * @return true when the file is gone
     */
    public static boolean deleteFile(Context context, String fileName) {
        // A null context or name gives false without touching the disk.
        if (context == null || fileName == null) {
            return false;
        }
        File file = new File(context.getFilesDir(), fileName);
        // A file that is already gone counts as deleted, so a second call also returns true.
        if (!file.exists()) {
            return true;
        }
        boolean deleted = file.delete();
        if (!deleted) {
            LogManager.warn("FileUtils", "delete file failed");
        }
        return deleted;
    }
}
