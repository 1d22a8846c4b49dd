/*
 * Collects the fields of one LogRecord. Time, process and thread ids, level and tag are fixed when
 * the builder is created; message, stack trace and source location are set through chained setters
 * before build copies them.
 */
package com.huawei.hwid.core.logging.format;

import android.util.Log;

public class Builder {
    final long timeMillis;
    final long pid;
    final long tid;

    final int level;
    final String tag;

    String fileName;
    int lineNumber;
    String message;
    String stackTrace;

    Builder(int level, String tag) {
        this.timeMillis = System.currentTimeMillis();
        this.pid = android.os.Process.myPid();
        this.tid = android.os.Process.myTid();
        this.level = level;
        this.tag = tag;
    }

    public LogRecord build() {
        return new LogRecord(this);
    }

    public Builder setMessage(String m) {
        message = m;
        return this;
    }

    /**
     * @param t Throwable
     * @return this builder
     */
    public Builder setThrowable(Throwable t) {
        StackTraceElement element = null;

        // With a throwable, the location comes from its top frame and its full stack text is kept.
        // Without one, fileName stays null and lineNumber stays 0 when the stack has fewer than
        // three frames.
        if (t != null) {
            stackTrace = Log.getStackTraceString(t);
            element = t.getStackTrace()[0];
        } else {
            StackTraceElement[] stack = new IllegalArgumentException().getStackTrace();
            if (stack.length > 2) {
                // skip logger
                element = stack[2];
            }
        }
        if (element != null) {
            fileName = element.getFileName();
            lineNumber = element.getLineNumber();
        }

        return this;
    }
}
