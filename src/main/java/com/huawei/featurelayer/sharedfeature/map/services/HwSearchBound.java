/*
 * Describes a search area given by a centre latitude, a centre longitude and a range. The values
 * are kept in a loaded ISearchBound implementation that the constructor initializes at once.
 * getSearchBound hands out the implementation's inner object, and equals compares two bounds
 * through those inner objects.
 */
package com.huawei.featurelayer.sharedfeature.map.services;

import android.util.Log;

import com.huawei.featurelayer.featureframework.FeatureLoader;
import com.huawei.featurelayer.sharedfeature.map.ISearchBound;

/**
 * Represent an search bound location.
 */
public class HwSearchBound {
    private ISearchBound mSearchBound = null;

    public HwSearchBound(double lat, double lng, int nRange) {
        mSearchBound = (ISearchBound) FeatureLoader.loadFeature("com.huawei.featurelayer.sharedfeature.map",
                ISearchBound.class.getCanonicalName());
        if (mSearchBound != null) {
            // Passes the values through unchecked, so any range, including zero or negative, is
            // left to the implementation.
            mSearchBound.init(lat, lng, nRange);
        } else {
            Log.d("ContentValues", "init HwSearchBound failed");
        }
    }

    public Object getSearchBound() {
        Object object = null;
        if (mSearchBound != null) {
            object = mSearchBound.getSearchBound();
        }
        return object;
    }

    @Override
    public boolean equals(Object objectRhs) {

        // Both sides must yield non-null inner objects, otherwise the bounds are unequal, even for
        // the same instance.
        if (objectRhs instanceof HwSearchBound && mSearchBound != null) {

            HwSearchBound tmpRhs = (HwSearchBound) objectRhs;
            Object inner = mSearchBound.getSearchBound();
            Object outer = tmpRhs.getSearchBound();
            if ((inner != null) && (outer != null)) {
                return inner.equals(outer);
            } else {

                return false;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
