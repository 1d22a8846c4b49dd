/*
 * Loads the map initializer implementation on first use, caches it in a static field and forwards
 * initialize to it. If loading returns null, the next call tries the load again and logs an error.
 */
package com.huawei.featurelayer.sharedfeature.map;

import android.util.Log;

import com.huawei.featurelayer.featureframework.FeatureLoader;

public class HwMapsInitializer {
    private volatile static IMapsInitializer initializer;
    private static String TAG = "HwMapsInitializer";

    /**
     * Initialize the map feature
     */
    public static void initialize() {
        if (null == initializer) {
            initializer = (IMapsInitializer) FeatureLoader.loadFeature(HwMapManager.PACKAGE,
                    IMapsInitializer.class.getCanonicalName());
        }
        if (null == initializer) {
            Log.e(TAG, "error, initialize initializer is null");
        } else {
            initializer.initialize();
        }
    }
}
