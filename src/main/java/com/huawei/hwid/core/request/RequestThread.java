/*
 * Executes a request off the calling thread through RequestExecutor and sends the resulting Bundle
 * to the given handler as a message with what 0. A failure still sends a what-0 message, carrying
 * an empty Bundle, so the receiver gets a reply either way; if the context is a finishing
 * Activity, nothing is sent.
 */
package com.huawei.hwid.core.request;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.hwid.core.logging.LogManager;

final class RequestThread extends Thread {
    private Context context;

    private Handler handler;

    private String accountName;

    private RequestParams params;

    public RequestThread(Context context, RequestParams params,
            Handler handler, String accountName) {
        this.params = params;
        this.accountName = accountName;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            if (handler != null) {
                Bundle b = RequestExecutor.execute(context, params,
                        accountName);
                Message msg = handler.obtainMessage(0);
                // A finishing Activity should not receive the result, so the obtained message is
                // dropped unsent.
                if (context instanceof Activity
                        && ((Activity) context).isFinishing()) {
                    LogManager.error("RequestManager",
                            "context is finished !!");
                    return;
                }
                msg.obj = b;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            LogManager.error("RequestManager", "Exception");
            if (handler != null) {
                Message msg = handler.obtainMessage(0);
                // An empty Bundle rather than null, so a receiver casting obj to Bundle still gets
                // a usable object.
                msg.obj = new Bundle();
                handler.sendMessage(msg);
            }
        }
    }
}
