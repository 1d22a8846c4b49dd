package com.huawei.featurelayer.sharedfeature.map.services.route;

import com.huawei.featurelayer.featureframework.FeatureLoader;
import com.huawei.featurelayer.sharedfeature.map.services.HwLatLonPoint;

import java.util.List;

/**
 * Wraps one step of a driving path; every accessor returns null when the feature failed to load.
 */
public class HwDriveStep {

    private IDriveStep mDriveStep = null;

    public HwDriveStep() {
        mDriveStep = (IDriveStep) FeatureLoader.loadFeature("com.huawei.featurelayer.sharedfeature.map",
                IDriveStep.class.getCanonicalName());
    }

    /**
     * Must be called before the getters, which read from this inner step object.
     */
    public void setDriveStep(Object obj) {
        if (mDriveStep != null) {
            mDriveStep.setDriveStep(obj);
        }
    }

    /**
     * Get inner object
     */
    public Object getDriveStep() {
        // Returns the object set through setDriveStep as held by the feature, or null without a
        // loaded feature.
        return mDriveStep != null ? mDriveStep.getDriveStep() : null;
    }

    /**
     * Gets the road name to which it belongs.
     *
     * @return the road name to which it belongs.
     */
    public String getRoad() {
        return mDriveStep != null ? mDriveStep.getRoad() : null;
    }

    /**
     * Gets the action.
     *
     * @return the action meaning.
     */
    public String getAction() {
        return mDriveStep != null ? mDriveStep.getAction() : null;
    }

    /**
     * Gets the list of HwLatLonPoint of this step.
     *
     * @return the list of HwLatLonPoint of this step.For more information, refer to
     * {@link HwLatLonPoint}.
     */
    public List<HwLatLonPoint> getPolyline() {
        return mDriveStep != null ? mDriveStep.getPolyline() : null;
    }

    /**
     * Traffic segments of this step; null, not an empty list, when no feature is loaded.
     */
    public List<HwTMC> getTMCs() {
        return mDriveStep != null ? mDriveStep.getTMCs() : null;
    }

    public String getInstruction()   {
        return mDriveStep != null ? mDriveStep.getInstruction() : null;

    }
}
