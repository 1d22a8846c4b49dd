/*
 * Keeps one process-wide connection to the PowerKit service and uses it to send
 * applyForResourceUse for the notepad package with the reason "sync data from cloud", and later
 * unapplyForResourceUse. A client handle comes from RequestParams.connect with the singleton as
 * callback, and the connected flag is flipped only by onServiceConnected and
 * onServiceDisconnected. Apply and unapply do nothing until the connected callback has arrived, so
 * a caller must connect first and wait.
 */
package com.huawei.android.notepad.powerkit;

import android.content.Context;
import android.os.RemoteException;

import com.example.android.notepad.log.AppLog;
import com.huawei.android.powerkit.RequestParams;
import com.huawei.android.powerkit.ServiceConnectionCallback;

/**
 * powerkit management
 *
 */
public class PowerKitManager implements ServiceConnectionCallback {
    /**
     * TAG
     */
    private static final String TAG =
            PowerKitManager.class.getSimpleName();

    /**
     * RequestParams is hw internal code
     */
    private RequestParams powerKitClient;

    /**
     * powerkit service connection
     */
    private boolean isConnected;

    private static PowerKitManager sInstance;

    /**
     * private construction
     */
    private PowerKitManager() {

    }

    /**
     * init powerkit connection
     *
     * @param context Context
     */
    public void initPowerKitConnection(Context context) {
        if (context == null || isConnected) {
            return;
        }
        if (powerKitClient == null) {
            try {
                // The callback passed is the static sInstance, so this relies on getInstance
                // having run, which is the only way to obtain an instance.
                powerKitClient = RequestParams.connect(context, sInstance);
            } catch (SecurityException e) {
                AppLog.e(TAG, "initPowerKitConnection SecurityException");
            }
        }

    }
    public static synchronized PowerKitManager getInstance() {
        if (null == sInstance) {
            sInstance = new PowerKitManager();
        }
        return sInstance;
    }

    /**
     * apply for resource use
     *
     * @param context Context
     */
    public void applyForResourceUse(Context context) {
        // Connecting here does not let this call go through: isConnected stays false until the
        // service calls back, so a request made right after connecting returns without applying.
        if (powerKitClient == null) {
            powerKitClient = RequestParams.connect(context, sInstance);
        }
        if (!isConnected || context == null) {
            return;
        } else {
            try {
                AppLog.i(TAG, "applyForResourceUse ");
                powerKitClient.applyForResourceUse("com.example.android.notepad",
                        "sync data from cloud");
            } catch (RemoteException e) {
                AppLog.e(TAG, "calling powerkit applyForResourceUse api err");
            } catch (SecurityException e) {
                AppLog.e(TAG, "applyForResourceUse  SecurityException");
            }
        }

    }

    /**
     * unapply forresource use
     *
     */
    public final void unapplyForResourceUse() {
        // Skipped when not connected; remote and security failures are logged and swallowed, so
        // callers get no signal that the release failed.
        if (!isConnected || powerKitClient == null) {
            return;
        } else {
            try {
                AppLog.i(TAG, "unapplyForResourceUse ");
                powerKitClient.unapplyForResourceUse("com.example.android.notepad");
            } catch (RemoteException e) {
                AppLog.e(TAG, "calling powerkit unapplyForResourceUse api err");
            } catch (SecurityException e) {
                AppLog.e(TAG, "unapplyForResourceUse  SecurityException");
            }
        }

    }

    /**
     * powerkit dis connected
     */
    @Override
    public final void onServiceDisconnected() {
        AppLog.i(TAG, "powerkit service disconnected");
        isConnected = false;
    }

    /**
     * powerkit is connected
     */
    @Override
    public final void onServiceConnected() {
        AppLog.i(TAG, "powerkit service connected");
        isConnected = true;
    }
}
