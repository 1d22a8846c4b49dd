// Stand-in for the phone maker's power service client com.huawei.android.powerkit.RequestParams
// (outside code not served by any registry). The power service is a plain in-process stand-in: it
// holds the resource-use requests apps apply for until they release them.
package com.huawei.android.powerkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {
    /** Held requests of the power service: package name to the reason given. */
    private static final Map<String, String> APPLIED = new HashMap<>();

    private final ServiceConnectionCallback callback;

    private RequestParams(ServiceConnectionCallback callback) {
        this.callback = callback;
    }

    /**
     * Connects to the power service. The callback hears onServiceConnected once the connection is
     * up, on the main thread after this call returns.
     */
    public static RequestParams connect(Context context, final ServiceConnectionCallback callback) {
        final RequestParams client = new RequestParams(callback);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onServiceConnected();
                }
            });
        }
        return client;
    }

    public boolean applyForResourceUse(String packageName, String reason) throws RemoteException {
        synchronized (APPLIED) {
            APPLIED.put(packageName, reason);
        }
        return true;
    }

    public boolean unapplyForResourceUse(String packageName) throws RemoteException {
        synchronized (APPLIED) {
            return APPLIED.remove(packageName) != null;
        }
    }

    /** Whether the power service currently holds a request of this package. */
    public static boolean isApplied(String packageName) {
        synchronized (APPLIED) {
            return APPLIED.containsKey(packageName);
        }
    }
}
