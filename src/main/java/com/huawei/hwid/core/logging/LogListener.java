/*
 * Callback that receives each log record as one formatted text line.
 */
package com.huawei.hwid.core.logging;

public interface LogListener {
    void onLog(String msg);
}
