package com.huawei.hwid.api.common;

import android.content.Context;

import com.huawei.account.ICloudAccount;

/**
 * Holds the one connection of the app to the account sign-in service, shared by the tasks.
 */
final class AidlServiceManager {
    private static AidlServiceManager instance;

    private final CloudServiceClient client;

    private AidlServiceManager(Context context) {
        client = new CloudServiceClient(context);
    }

    static synchronized AidlServiceManager getInstance(Context context) {
        if (instance == null) {
            if (context == null) {
                return null;
            }
            Context app = context.getApplicationContext();
            instance = new AidlServiceManager(app != null ? app : context);
        }
        return instance;
    }

    /**
     * Runs the work once the service is connected.
     *
     * @param work work; it reads the service with getService
     */
    void connect(Runnable work) {
        client.runWhenConnected(work);
    }

    /**
     * @return the service's interface, or null when not connected
     */
    ICloudAccount getService() {
        return client.listener;
    }

    /** Lets the connection go. */
    void release() {
        client.unbind();
    }
}
