/*
 * Static entry point that forwards log calls to one BaseLogger chosen by LoggerFactory in init.
 * Until init runs, every call is ignored.
 */
package com.huawei.hwid.core.logging;

import android.content.Context;

public class LogManager {
    private static BaseLogger delegate = null;
    
    public static synchronized void init(Context context) {
        delegate = LoggerFactory.createLogger(context);
    }
    
    public static void info(String tag, String msg) {
        if (delegate != null) {
            delegate.info(tag, msg);
        }
    }
    
    public static void debug(String tag, String msg) {
        if (delegate != null) {
            delegate.debug(tag, msg);
        }
    }
    
    /**
     * Warnings go to the delegate's debug hook, since BaseLogger has no warn method.
     */
    public static void warn(String tag, String msg) {
        if (delegate != null) {
            delegate.debug(tag, msg);
        }
    }
    
    public static void error(String tag, String msg) {
        if (delegate != null) {
            delegate.error(tag, msg);
        }
    }
    
    /**
     * Trace messages go to the delegate's info hook.
     */
    public static void trace(String tag, String msg) {
        if (delegate != null) {
            delegate.info(tag, msg);
        }
    }
}
