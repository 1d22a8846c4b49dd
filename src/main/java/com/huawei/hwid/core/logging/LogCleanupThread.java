/*
 * Does log housekeeping on a background thread. It prepares the internal Log directory, clears old
 * external logs, initializes LoggerFactory with the internal path, deletes the advanced log file
 * and then registers LoggerFactory.cleaner as the HwLogger listener.
 */
package com.huawei.hwid.core.logging;

import android.content.Context;
import android.util.Log;

import java.io.File;

final class LogCleanupThread extends Thread {
    private Context context;
    
    LogCleanupThread(Context context) {
        this.context = context;
    }
    
    @Override
    public final void run() {
        String apkpath = null;
        try {
            apkpath = context.getFilesDir().getAbsolutePath() + "/Log/";
            File logFileDir = new File(apkpath);
            if (!logFileDir.exists()) {
                if (!logFileDir.mkdirs()) {
                    apkpath = null;
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.e("hwid", "ArrayIndexOutOfBoundsException" + e.getMessage());
            return;
        } catch (Exception e) {
            Log.e("hwid", "Exception" + e.getMessage());
            return;
        } finally {
            // Runs even when a catch block returns early, so old external logs are cleared
            // whatever happened to the internal directory.
            LogFileCleaner.clearOldLogs(context);
        }
            
        Log.i("hwid", "deleteLogFile");
        LoggerFactory.initLogger(apkpath);
        LoggerFactory.cleaner.deleteLogFiles(new File(apkpath, "hwid_advanced_log.txt"));
            
        // Registered last, so HwLogger output reaches the cleaner only after initLogger and the
        // advanced log deletion.
        HwLogger.setListener(LoggerFactory.cleaner);
    }
}
