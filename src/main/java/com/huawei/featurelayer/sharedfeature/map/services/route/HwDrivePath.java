/*
 * Exposes a path's steps and its duration from a loaded IDrivePath implementation, which
 * setDrivePath fills. With no implementation, setDrivePath is ignored, getSteps returns null and
 * getDuration returns 0.
 */
package com.huawei.featurelayer.sharedfeature.map.services.route;

import com.huawei.featurelayer.featureframework.FeatureLoader;

import java.util.List;

public class HwDrivePath {
    private IDrivePath mDrivePath = null;

    public HwDrivePath() {
        mDrivePath = (IDrivePath) FeatureLoader.loadFeature("com.huawei.featurelayer.sharedfeature.map",
                IDrivePath.class.getCanonicalName());
    }

    /**
     * The argument is untyped, so which class it must be is decided by the implementation.
     */
    public void setDrivePath(Object inner) {
        if (mDrivePath != null) {
            mDrivePath.setDrivePath(inner);
        }
    }

    public List<HwDriveStep> getSteps() {
        return mDrivePath != null ? mDrivePath.getSteps() : null;
    }

    public long getDuration() {
        return mDrivePath != null ? mDrivePath.getDuration() : 0;
    }

}
