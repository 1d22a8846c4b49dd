/*
 * Holds one immutable log entry copied from a Builder and renders it as text. The output is a
 * bracketed header (time, level letter, tag, process and thread ids, source location), then the
 * message, then the stack trace on following lines when one is present.
 */
package com.huawei.hwid.core.logging.format;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LogRecord {
    private final long timeMillis;
    private final long pid;
    private final long tid;
    private final int level;
    private final String tag;
    private final String fileName;
    private final int lineNumber;
    private final String message;
    private final String stackTrace;
    
    LogRecord(Builder builder) {
        this.timeMillis = builder.timeMillis;
        this.pid = builder.pid;
        this.tid = builder.tid;
        this.level = builder.level;
        this.tag = builder.tag;
        this.fileName = builder.fileName;
        this.lineNumber = builder.lineNumber;
        this.message = builder.message;
        this.stackTrace = builder.stackTrace;
    }

    /**
     * Each record gets its own formatter, so no SimpleDateFormat instance, which is not
     * thread-safe, is shared between records logged on different threads.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

    public void appendHeader(StringBuilder sb) {
        sb.append("[");
        sb.append(dateFormat.format(timeMillis));

        sb.append(" ");
        sb.append(levelChar(level)).append("/").append(tag);

        sb.append(" ");
        sb.append(pid).append(":").append(tid);

        sb.append(" ");
        // A record built without a source location prints null:0 here.
        sb.append(fileName).append(":").append(lineNumber);

        sb.append("]");
    }

    public void appendMessage(StringBuilder sb) {
        sb.append(message);
    }

    public void appendStackTrace(StringBuilder sb) {
        if (stackTrace != null) {
            sb.append('\n').append(stackTrace);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        appendHeader(sb);
        sb.append(" ");
        appendMessage(sb);
        appendStackTrace(sb);
        sb.append("\n");
        return sb.toString();
    }
    
    private static char levelChar(int level) {
        switch (level) {
        case android.util.Log.ASSERT:
            return 'A';
        case android.util.Log.DEBUG:
            return 'D';
        case android.util.Log.ERROR:
            return 'E';
        case android.util.Log.INFO:
            return 'I';
        case android.util.Log.VERBOSE:
            return 'V';
        case android.util.Log.WARN:
            return 'W';
        default:
            // Unknown level values fall back to V, the same letter as VERBOSE.
            return 'V';
        }
    }
    
    public static Builder newBuilder(int level, String tag) {
        return new Builder(level, tag);
    }
}
