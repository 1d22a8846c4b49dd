/*
 * Passes the Bundle from a what-0 message to the callback and then quits this handler's looper, so
 * a single result ends the owning thread's message loop.
 */
package com.huawei.hwid.core.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.hwid.core.helper.handler.ResultCallback;

public final class ResultHandler extends Handler {
    private ResultCallback callback;

    public ResultHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            callback.onResult((Bundle) msg.obj);
            getLooper().quit();
        }
        super.handleMessage(msg);
    }
}
