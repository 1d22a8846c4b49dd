package com.huawei.featurelayer.sharedfeature.map;

import android.content.Context;
import android.util.Log;

import com.huawei.featurelayer.featureframework.FeatureLoader;
import com.huawei.featurelayer.sharedfeature.map.model.HwLatLng;

/**
 * Class for HwMapUtils
 * 
 */
public class HwMapUtils {
    private static final String TAG = "HwMapUtils";

    /**
     * Loaded once when the class is initialized; a failure here stays null for the life of the
     * process.
     */
    private static IMapUtils mMapUtils = (IMapUtils) FeatureLoader.loadFeature(HwMapManager.PACKAGE,
            IMapUtils.class.getCanonicalName());

    /**
     * Opening the map navigation
     * 
     * @param hwLatLng
     *            hwLatLng of the destination
     * @param context
     *            context
     */
    public static void openMapNavi(HwLatLng hwLatLng, Context context) {
        // Without the feature, navigation only logs.
        if (mMapUtils == null) {
            Log.e(TAG, "error, openMapNavi mMapUtils is null.");
        } else {
            mMapUtils.openMapNavi(hwLatLng, context);
        }
    }

    /**
     * Downloading the latest map APP
     * 
     * @param context
     *            context
     */
    public static void getLatestMapApp(Context context) {
        if (mMapUtils == null) {
            Log.e(TAG, "error, getLatestMapApp mMapUtils is null.");
        } else {
            mMapUtils.getLatestMapApp(context);
        }
    }

    /**
     * Calculating the distance between two points
     * 
     * @param hwLatLng1
     *            the first location
     * @param hwLatLng2
     *            the second location
     */
    public static float calculateLineDistance(final HwLatLng hwLatLng1, final HwLatLng hwLatLng2) {
        // Returns 0 when the feature or either point is missing, which cannot be told apart from
        // two equal points.
        float distance = 0;
        if (mMapUtils == null || hwLatLng1 == null || hwLatLng2 == null) {
            Log.e(TAG, "error, calculateLineDistance mMapUtils is null.");
        } else {
            distance = mMapUtils.calculateLineDistance(hwLatLng1, hwLatLng2);
        }
        return distance;
    }
}
