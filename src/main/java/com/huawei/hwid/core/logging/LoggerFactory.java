package com.huawei.hwid.core.logging;

import android.content.Context;
import android.util.Log;

/**
 * Makes the SDK's logger and holds the log file writer the HwLogger records go to.
 */
final class LoggerFactory {
    /** Writes log records into the advanced log file; set up by initLogger. */
    static final LogFileWriter cleaner = new LogFileWriter();

    private LoggerFactory() {
    }

    /**
     * The logger LogManager delegates to: android's log with the SDK's tag.
     *
     * @param context context
     * @return logger
     */
    static BaseLogger createLogger(Context context) {
        // tag is static on BaseLogger, so each call replaces the prefix for every logger.
        BaseLogger.tag = BaseLogger.buildTag(context);
        return new AndroidLogger();
    }

    /**
     * Points the log file writer at the log directory; a null path leaves file logging off.
     *
     * @param logDir log directory
     */
    static void initLogger(String logDir) {
        cleaner.setLogDir(logDir);
    }

    /** Logger that writes to android's log. */
    static final class AndroidLogger extends BaseLogger {
        @Override
        void debug(String tagName, String msg) {
            // The tag name is appended to the SDK tag, so a RequestExecutor record is tagged with
            // the SDK tag followed by RequestExecutor.
            Log.d(tag + tagName, msg);
        }

        @Override
        void error(String tagName, String msg) {
            Log.e(tag + tagName, msg);
        }

        @Override
        void info(String tagName, String msg) {
            Log.i(tag + tagName, msg);
        }
    }
}
