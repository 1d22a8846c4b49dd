/*
 * Starts drive route calculations through a loaded IRouteSearch implementation. The Context
 * constructor loads the implementation and then initializes it with the context, while the
 * no-argument constructor only loads it. setRouteSearchListener hands a listener to the
 * implementation, and calculateDriveRouteAsyn passes all its arguments to it unchanged. Every
 * method silently does nothing when loading failed.
 */
package com.huawei.featurelayer.sharedfeature.map.services.route;

import android.content.Context;

import com.huawei.featurelayer.featureframework.FeatureLoader;
import com.huawei.featurelayer.sharedfeature.map.services.HwLatLonPoint;

import java.util.List;

public class HwRouteSearch {
    private static String TAG = "HwRouteSearch";
    private IRouteSearch mRouteSearch = null;
    /**
     * Public, non-static fields holding 0 to 9 in declaration order. Because they are instance
     * fields, each HwRouteSearch has its own writable copy.
     */
    public int DrivingDefault = 0;
    public int DrivingSaveMoney = 1;
    public int DrivingShortDistance = 2;
    public int DrivingNoExpressways = 3;
    public int DrivingAvoidCongestion = 4;
    public int DrivingMultiStrategy = 5;
    public int DrivingNoHighWay = 6;
    public int DrivingNoHighWaySaveMoney = 7;
    public int DrivingSaveMoneyAvoidCongestion = 8;
    public int DrivingNoHighAvoidCongestionSaveMoney = 9;

    public HwRouteSearch() {
        mRouteSearch = (IRouteSearch) FeatureLoader.loadFeature("com.huawei.featurelayer.sharedfeature.map",
                IRouteSearch.class.getCanonicalName());
    }

    public HwRouteSearch(Context context) {
        mRouteSearch = (IRouteSearch) FeatureLoader.loadFeature("com.huawei.featurelayer.sharedfeature.map",
                IRouteSearch.class.getCanonicalName());
        if (mRouteSearch != null) {
            mRouteSearch.init(context);
        }
    }

    /**
     * The listener is not kept in this class. Only the implementation holds it, and it is dropped
     * if loading failed.
     */
    public void setRouteSearchListener(HwOnRouteSearchListener listener) {
        if (mRouteSearch != null) {
            mRouteSearch.setRouteSearchListener(listener);
        }
    }

    public void calculateDriveRouteAsyn(HwLatLonPoint fromPoint, HwLatLonPoint throughPoint, int type,
            List<HwLatLonPoint> throughPoints, List<List<HwLatLonPoint>> avoidPolygon,
            String avoidRoad) {
        // Without an implementation the call returns with no log, so a listener would receive
        // nothing.
        if (mRouteSearch != null) {
            mRouteSearch.calculateDriveRouteAsyn(fromPoint, throughPoint, type, throughPoints, avoidPolygon, avoidRoad);
        }
    }

}
