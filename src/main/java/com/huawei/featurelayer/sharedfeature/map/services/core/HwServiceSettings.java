/*
 * Forwards protocol settings to a loaded IServiceSettings implementation: two getters report
 * integer codes and setProtocol passes one integer on. If loading failed, the getters log and fall
 * back to fixed values, and setProtocol logs and does nothing.
 */
package com.huawei.featurelayer.sharedfeature.map.services.core;

import android.util.Log;

import com.huawei.featurelayer.featureframework.FeatureLoader;

public class HwServiceSettings {

    private static String TAG = "HwServiceSettings";
    private IServiceSettings mServiceSettings = null;

    public HwServiceSettings() {
        mServiceSettings = (IServiceSettings) FeatureLoader.loadFeature("com.huawei.featurelayer.sharedfeature.map",
                IServiceSettings.class.getCanonicalName());
    }

    public int getHTTP() {
        // Fallback when nothing is loaded is 1 here and 2 in getHTTPS, so the two codes stay
        // distinct even without an implementation.
        int http = 1;

        if (mServiceSettings != null) {
            http = mServiceSettings.getHTTP();
        } else {
            Log.e(TAG, "error HwServiceSettings getHTTP, mServiceSettings is null");
        }
        return http;
    }

    public int getHTTPS() {
        int http = 2;

        if (mServiceSettings != null) {
            http = mServiceSettings.getHTTPS();
        } else {
            Log.e(TAG, "error HwServiceSettings getHTTPS, mServiceSettings is null");
        }
        return http;
    }

    public void setProtocol(int protocol) {
        if (mServiceSettings != null) {
            mServiceSettings.setProtocol(protocol);
        } else {
            Log.e(TAG, "error HwServiceSettings setProtocol, mServiceSettings is null");
        }
    }
}
