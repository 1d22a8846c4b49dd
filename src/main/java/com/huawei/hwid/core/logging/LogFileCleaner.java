/*
 * Deletes leftover log files from a Log folder under the app's external files directory, creating
 * that folder first when it is missing. clearOldLogs picks the path and deleteLogFiles removes
 * matching files one at a time.
 */
package com.huawei.hwid.core.logging;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

final class LogFileCleaner {
    
    public static void clearOldLogs(Context context) {
        String apkpath = null;

        String sdCardRoot = null;
        // External storage counts as usable when it is mounted, or, on API 9 and later, when it is
        // built in and not removable.
        boolean canUseExternal = Environment.MEDIA_MOUNTED.equals(
                Environment.getExternalStorageState())
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && !Environment
                        .isExternalStorageRemovable());
        if (canUseExternal) {
            File sdPath = context.getExternalFilesDir(null);
            if (null != sdPath) {
                sdCardRoot = sdPath.getAbsolutePath();
            }
        }
            
        apkpath = sdCardRoot + "/Log/";
        File logFileDir = new File(apkpath);
        if (!logFileDir.exists()) {
            if (!logFileDir.mkdirs()) {
                // A failed mkdirs nulls the path, so the TextUtils check below skips deletion.
                apkpath = null;
            }
        }
            
        if (!TextUtils.isEmpty(apkpath)) {
            File dir = new File(apkpath);
            if (dir.exists() && dir.isDirectory()) {
                deleteLogFiles(dir);
            }
        }
    }
    
    private static void deleteLogFiles(File dir) {
        // listFiles returns null for an unreadable directory, and the null check turns that into a
        // no-op.
        File[] list = dir.listFiles();
        if (list != null) {
            for (File file : list) {
                if (file.getName().contains("apphwid.txt")
                        || file.getName().contains("apphwid.txt.bak")
                        || file.getName().contains("hwid_advanced_log.txt")) {
                    
                    // A failed delete is only logged, and the loop goes on with the remaining
                    // files.
                    if (!file.delete()) {
                        Log.i("deleteDirInnerPicFile", "delete file fail");
                    }
                }
            }
        }
    }
    
}
