/*
 * Collects operation logs in OpLogCache and uploads them. The state field decides where a new log
 * goes. At 0 it joins the main cache and triggers a send. sendOpLog sets state to 1 once an upload
 * starts, and only setState changes it afterwards. Every method locks the class, so state and
 * cache access never interleave.
 */
package com.huawei.hwid.core.oplog;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hwid.core.logging.LogManager;
import com.huawei.hwid.core.utils.DeviceUtils;
import com.huawei.hwid.core.http.request.impl.OpLogRequest;

public class OpLogUtil {
    /**
     * Holds the type of the most recently recorded log, which is attached to the next upload.
     */
    private static int opType = 0;

    private static boolean enabled = true;

    private static volatile int state = 0;

    /**
     * <p>Description: flush operation log</p>
     */
    public static synchronized void flushOpLog(Context context) {
        // Does nothing unless pending logs exist.
        if (!OpLogCache.getInstance(context).getPendingLogs().isEmpty()) {
            OpLogCache.getInstance(context).mergePendingLogs();
            sendOpLog(context);
        }
    }

    public static synchronized void setState(int state) {
        OpLogUtil.state = state;
    }

    public static synchronized void recordBundleOpLog(Bundle bundle, Context context) {
        if (null != bundle) {
            OpLogItem opLog = new OpLogItem(bundle,context);
            recordOpLog(opLog,context);
        }
    }

    /**
     * <p>Description: add operation log to memory; while an upload is running
     * (state 1) the log is kept aside as pending</p>
     */
    public static synchronized  void recordOpLog(OpLogItem opLog, Context context) {
        LogManager.debug("OpLogUtil", "recordOpLog");
        if (opLog == null||context == null) {
            return;
        }
        opType = opLog.getOpType();
        // Any state value other than 0 or 1 stores nothing.
        if (0 == state) {
            OpLogCache.getInstance(context).addLog(opLog);
            sendOpLog(context);
        } else if (1 == state) {
            OpLogCache.getInstance(context).addPendingLog(opLog);
        }
    }

    /**
     * <p>Description: send operation log</p>
     */
    private static synchronized  void sendOpLog(Context context) {
        // A disabled or offline send returns quietly and leaves the logs in the cache for a later
        // send.
        if (!enabled) {
            return;
        }
        if (!DeviceUtils.isNetworkAvailable(context)) {
            return;
        }
        if (!OpLogCache.getInstance(context).getLogs().isEmpty()) {
            OpLogRequest request = new OpLogRequest(OpLogCache.getInstance(context)
                    .toString());
            // Only types 1 to 999 are attached. For example, 0 or 1000 leaves the request type
            // unset.
            if (0 < opType && 999 >= opType) {
                request.setOpType(opType);
            }
            request.execute(context,request,null,null);
            // From here on, recordOpLog stores new logs as pending until setState changes the
            // state.
            state = 1;
        }
    }
}
