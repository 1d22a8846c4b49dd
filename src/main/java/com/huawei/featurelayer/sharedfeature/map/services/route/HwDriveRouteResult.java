/*
 * Carries a route search result, exposing its paths and its start and target points from a loaded
 * IDriveRouteResult implementation. setDriveRouteResult hands the raw result object to that
 * implementation. Each getter returns null when nothing was loaded.
 */
package com.huawei.featurelayer.sharedfeature.map.services.route;

import com.huawei.featurelayer.featureframework.FeatureLoader;
import com.huawei.featurelayer.sharedfeature.map.services.HwLatLonPoint;

import java.util.List;

public class HwDriveRouteResult {
    private IDriveRouteResult mDriveRouteResult = null;

    public HwDriveRouteResult() {
        mDriveRouteResult = (IDriveRouteResult) FeatureLoader.loadFeature("com.huawei.featurelayer.sharedfeature.map",
                IDriveRouteResult.class.getCanonicalName());
    }

    /**
     * Does nothing if loading failed, so the getters keep returning null afterwards.
     */
    public void setDriveRouteResult(Object inner) {
        if (mDriveRouteResult != null) {
            mDriveRouteResult.setDriveRouteResult(inner);
        }
    }

    /**
     * Returns the implementation's list as it is, without wrapping or copying it here.
     */
    public List<HwDrivePath> getPaths() {

        return mDriveRouteResult != null ? mDriveRouteResult.getPaths() : null;
    }

    public HwLatLonPoint getStartPos() {

        return mDriveRouteResult != null ? mDriveRouteResult.getStartPos() : null;

    }

    public HwLatLonPoint getTargetPos() {
        return mDriveRouteResult != null ? mDriveRouteResult.getTargetPos() : null;

    }

}
