/*
 * Turns info and error calls into LogRecord objects and forwards each record's formatted text to
 * one static LogListener. When no listener is set, records are built and then dropped.
 */
package com.huawei.hwid.core.logging;

import android.util.Log;

import com.huawei.hwid.core.logging.format.Builder;
import com.huawei.hwid.core.logging.format.LogRecord;

public class HwLogger {
    private static LogListener listener;
    
    public static void setListener(LogListener listener){
        HwLogger.listener = listener;
    }
    
    private static boolean isEnabled(int level) {
        return true;
    }
    
    private static void applyFilter(LogRecord record) {
        
    }
    
    public static void info(String tag, String msg){
        if (isEnabled(Log.INFO)) {
            Builder builder = LogRecord.newBuilder(Log.INFO, tag);
            // Passing null makes the builder read the call site from a fresh stack. Index 2 skips
            // setThrowable and this method and lands on whoever called info or error, so this call
            // must stay directly inside them.
            builder.setThrowable(null).setMessage(msg);
            dispatch(builder.build());
        }
    }
    
    public static void error(String tag, String msg){
        if (isEnabled(Log.ERROR)) {
            Builder builder = LogRecord.newBuilder(Log.ERROR, tag);
            builder.setThrowable(null).setMessage(msg);
            dispatch(builder.build());
        }
    }
    
    private static void dispatch(LogRecord record) {
        applyFilter(record);
        if (listener != null) {
            listener.onLog(record.toString());
        }
    }
}
