// Stand-in for the phone maker's feature framework loader
// com.huawei.featurelayer.featureframework.FeatureLoader (outside code not served by any registry).
// A feature is an installed package; it names the class implementing each feature interface in a
// meta-data entry of its application, keyed by the interface name. When the feature package is not
// installed, loadFeature returns null. The map feature's stand-in is in
// com.huawei.featurelayer.sharedfeature.map.standin (MapFeature.packageInfo() describes it).
package com.huawei.featurelayer.featureframework;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class FeatureLoader {
    private static final String TAG = "FeatureLoader";
    private static Context baseContext;

    public static void attachBaseContext(Context context) {
        baseContext = context;
    }

    public static void init(Context context) {
        if (baseContext == null) {
            baseContext = context;
        }
    }

    /** The context given to attachBaseContext or init, or null before either. */
    public static Context getContext() {
        return baseContext;
    }

    public static Object loadFeature(String featurePackage, String interfaceName) {
        Context context = baseContext;
        if (context == null || featurePackage == null || interfaceName == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(featurePackage, PackageManager.GET_META_DATA);
            String implName = info.metaData == null ? null : info.metaData.getString(interfaceName);
            if (implName == null) {
                return null;
            }
            // Stand-in features are compiled into this process, so their classes are found by
            // the app's own class loader.
            return Class.forName(implName, true, context.getClassLoader()).newInstance();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.w(TAG, "loadFeature failed for " + interfaceName);
            return null;
        }
    }
}
