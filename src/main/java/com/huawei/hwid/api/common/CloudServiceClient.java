package com.huawei.hwid.api.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.huawei.account.ICloudAccount;
import com.huawei.hwid.core.logging.LogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds to the account sign-in service and runs the waiting work once its interface is there.
 */
final class CloudServiceClient {
    /** Action the sign-in service is bound with. */
    static final String ACTION_BIND = "com.huawei.hwid.ICloudService";

    private static final String TAG = "CloudAccountServiceClient2";

    /** The sign-in service's interface, set by the connection. */
    volatile ICloudAccount listener;

    private final Context context;

    private final CloudServiceConnection connection = new CloudServiceConnection(this);

    private final List<Runnable> waiting = new ArrayList<Runnable>();

    private boolean bound;

    CloudServiceClient(Context context) {
        this.context = context;
    }

    /**
     * The explicit intent of the sign-in service, or null when the device has none.
     *
     * @param context context
     * @return intent or null
     */
    static Intent getServiceIntent(Context context) {
        Intent intent = new Intent(ACTION_BIND);
        ResolveInfo info = context.getPackageManager().resolveService(intent, 0);
        if (info == null || info.serviceInfo == null) {
            return null;
        }
        ServiceInfo service = info.serviceInfo;
        intent.setComponent(new ComponentName(service.packageName, service.name));
        return intent;
    }

    /**
     * Runs the work once the service is connected; binds first when needed. Without a service the
     * work runs at once and finds no interface.
     *
     * @param work work
     */
    void runWhenConnected(Runnable work) {
        synchronized (this) {
            if (listener != null) {
                work.run();
                return;
            }
            waiting.add(work);
            if (bound) {
                return;
            }
            Intent intent = getServiceIntent(context);
            try {
                bound = intent != null
                        && context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            } catch (SecurityException e) {
                LogManager.error(TAG, "bind failed");
                bound = false;
            }
            if (bound) {
                return;
            }
        }
        LogManager.warn(TAG, "no account service");
        onConnected();
    }

    /** Called by the connection: runs the waiting work. */
    void onConnected() {
        List<Runnable> works;
        synchronized (this) {
            works = new ArrayList<Runnable>(waiting);
            waiting.clear();
        }
        for (Runnable work : works) {
            work.run();
        }
    }

    /** Unbinds from the service. */
    synchronized void unbind() {
        if (bound) {
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException e) {
                LogManager.warn(TAG, "unbind failed");
            }
            bound = false;
        }
        listener = null;
    }
}
