package com.huawei.hwid.core.oplog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the operation logs waiting to be reported: the logs of the current report and the ones
 * recorded while a report is under way.
 */
public final class OpLogCache {
    private static OpLogCache instance;

    private final List<OpLogItem> logs = new ArrayList<OpLogItem>();

    private final List<OpLogItem> pendingLogs = new ArrayList<OpLogItem>();

    private OpLogCache() {
    }

    /**
     * The context is not used; one cache serves the whole process.
     */
    public static synchronized OpLogCache getInstance(Context context) {
        if (instance == null) {
            instance = new OpLogCache();
        }
        return instance;
    }

    /**
     * Returns copies, so callers can iterate while other threads add logs.
     */
    public synchronized List<OpLogItem> getLogs() {
        return new ArrayList<OpLogItem>(logs);
    }

    public synchronized List<OpLogItem> getPendingLogs() {
        return new ArrayList<OpLogItem>(pendingLogs);
    }

    public synchronized void addLog(OpLogItem item) {
        logs.add(item);
    }

    public synchronized void addPendingLog(OpLogItem item) {
        pendingLogs.add(item);
    }

    /** Moves the pending logs into the logs to report. */
    public synchronized void mergePendingLogs() {
        // Pending logs are appended after the logs already waiting, and each is moved only once.
        logs.addAll(pendingLogs);
        pendingLogs.clear();
    }

    /** Forgets the reported logs. */
    public synchronized void clearLogs() {
        logs.clear();
    }

    /** The logs to report as the XML body of the report. */
    @Override
    public synchronized String toString() {
        // With two logs the body is the XML header, <logs>, both <log .../> elements and </logs>.
        // With none it is just the header and <logs></logs>.
        StringBuilder builder = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><logs>");
        for (OpLogItem item : logs) {
            builder.append(item.toString());
        }
        return builder.append("</logs>").toString();
    }
}
