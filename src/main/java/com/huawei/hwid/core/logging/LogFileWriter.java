/*
 * Appends each log record as one UTF-8 line to hwid_advanced_log.txt in a directory set from
 * outside, and can delete that file with its .bak copy. Every method synchronizes on the instance,
 * so writes and deletes don't interleave.
 */
package com.huawei.hwid.core.logging;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Appends the HwLogger records to the advanced log file in the log directory.
 */
final class LogFileWriter implements LogListener {
    static final String LOG_FILE_NAME = "hwid_advanced_log.txt";

    private String logDir;

    synchronized void setLogDir(String dir) {
        logDir = dir;
    }

    /**
     * Deletes a log file and its backup copy.
     *
     * @param file log file
     */
    synchronized void deleteLogFiles(File file) {
        if (file == null) {
            return;
        }
        // The backup is the same path with .bak added; a failed deletion is only logged, and the
        // other file is still tried.
        File backup = new File(file.getPath() + ".bak");
        if (file.exists() && !file.delete()) {
            Log.i("hwid", "delete log file fail");
        }
        if (backup.exists() && !backup.delete()) {
            Log.i("hwid", "delete log backup fail");
        }
    }

    @Override
    public synchronized void onLog(String msg) {
        // Until a directory is set, records are dropped.
        if (logDir == null) {
            return;
        }
        File file = new File(logDir, LOG_FILE_NAME);
        // The file is opened in append mode for each record and closed by try-with-resources; a
        // write failure is only logged.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true),
                StandardCharsets.UTF_8)) {
            writer.write(msg);
            writer.write('\n');
        } catch (IOException e) {
            Log.e("hwid", "write log failed");
        }
    }
}
