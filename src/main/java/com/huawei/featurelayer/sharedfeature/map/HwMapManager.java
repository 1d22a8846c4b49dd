/*
 * Exposes the map feature package name, which the map wrappers use to load implementations through
 * FeatureLoader, and an init entry point that passes the application to FeatureLoader.
 */
package com.huawei.featurelayer.sharedfeature.map;

import android.app.Application;

import com.huawei.featurelayer.featureframework.FeatureLoader;

/**
 * HwMapManager class
 * 
 */
public class HwMapManager {
    /**
     * constant for PACKAGE
     */
    public static final String PACKAGE = "com.huawei.featurelayer.sharedfeature.map";
    public static final int HIGHT_ACCURACY = 1;

    /**
     * Initializing the FeatureLoader
     * 
     * @param application
     *            application
     */
    public static void init(Application application) {
        FeatureLoader.init(application);
    }
}
