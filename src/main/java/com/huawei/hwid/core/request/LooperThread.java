/*
 * Runs a dedicated looper thread and passes the stored callback into the ResultHandler it creates
 * once its looper is ready. Other threads call getHandler to poll briefly until that handler
 * exists.
 */
package com.huawei.hwid.core.request;

import android.os.HandlerThread;

import com.huawei.hwid.core.helper.handler.ResultCallback;
import com.huawei.hwid.core.logging.LogManager;

final class LooperThread extends HandlerThread {
    private ResultHandler handler = null;
    
    private ResultCallback callback = null;

    public LooperThread(String name, ResultCallback callBack) {
        super(name);
        callback = callBack;
    }

    @Override
    protected final void onLooperPrepared() {
        // The handler is built here, on this thread, so it binds to this thread's looper rather
        // than the caller's.
        handler = new ResultHandler(callback);
        super.onLooperPrepared();
    }

    // Waits up to about four seconds for the looper to create the handler.
    public final ResultHandler getHandler() {
        int i = 1000;
        while (handler == null) {
            int i2 = i - 1;
            // Counts down from 1000, with each pass costing one 4 ms sleep, interrupted or not; if
            // time runs out it returns null.
            if (i <= 0) {
                break;
            }
            try {
                sleep(4);
                i = i2;
            } catch (InterruptedException e) {
                LogManager.error("HttpRequest", "InterruptedException");
                i = i2;
            }
        }
        return handler;
    }
}
