package com.huawei.hwid.core.oplog;

import android.content.Context;
import android.os.Bundle;

/**
 * One operation log of the account SDK: the operation type, the package that did it, its result
 * and when it happened.
 */
public class OpLogItem {
    private final int opType;

    private final String packageName;

    private final String result;

    private final long time;

    /**
     * Builds the log from a bundle with "opType" and "result".
     *
     * @param bundle bundle
     * @param context context
     */
    public OpLogItem(Bundle bundle, Context context) {
        // A missing "opType" reads as 0.
        opType = bundle.getInt("opType");
        result = bundle.getString("result");
        packageName = context == null ? null : context.getPackageName();
        // The time is taken when the log is built, not when it is reported.
        time = System.currentTimeMillis();
    }

    public int getOpType() {
        return opType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getResult() {
        return result;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        // A null package or result is written as an empty attribute, such as pkg="".
        return "<log opType=\"" + opType + "\" pkg=\"" + (packageName == null ? "" : packageName)
                + "\" result=\"" + (result == null ? "" : result) + "\" time=\"" + time + "\"/>";
    }
}
