/*
 * Exposes a status string and a polyline from a loaded ITMC implementation, which setTMC fills
 * with a raw object. Without an implementation, setTMC is ignored and both getters return null.
 */
package com.huawei.featurelayer.sharedfeature.map.services.route;

import com.huawei.featurelayer.featureframework.FeatureLoader;
import com.huawei.featurelayer.sharedfeature.map.services.HwLatLonPoint;

import java.util.List;

public class HwTMC {
    private ITMC mTMC = null;

    public HwTMC() {

        mTMC = (ITMC) FeatureLoader.loadFeature("com.huawei.featurelayer.sharedfeature.map",
                ITMC.class.getCanonicalName());
    }

    public String getStatus() {
        return mTMC != null ? mTMC.getStatus() : null;
    }

    public void setTMC(Object tmc) {
        if (mTMC != null) {
            mTMC.setTMC(tmc);
        }
    }

    public List<HwLatLonPoint> getPolyline() {
        return mTMC != null ? mTMC.getPolyline() : null;
    }
}
