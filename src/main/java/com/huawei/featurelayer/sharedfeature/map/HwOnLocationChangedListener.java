/*
 * Wraps a location-changed listener implementation loaded from the map feature package when the
 * wrapper is constructed. Both methods forward to that implementation. When loading produced null
 * they only log an error, so calls on an unloaded feature are dropped.
 */
package com.huawei.featurelayer.sharedfeature.map;

import android.util.Log;

import com.huawei.featurelayer.featureframework.FeatureLoader;
import com.huawei.featurelayer.sharedfeature.map.location.HwMapLocation;

public class HwOnLocationChangedListener {
    private static final String TAG = "HwOnLocationChangedListener";
    private IOnLocationChangedListener mOnLocationChangedListener = null;

    public HwOnLocationChangedListener() {
        // The load happens once per instance; a null result is kept and checked on every later
        // call.
        mOnLocationChangedListener = (IOnLocationChangedListener) FeatureLoader.loadFeature(
                HwMapManager.PACKAGE, IOnLocationChangedListener.class.getCanonicalName());
    }

    /**
     * To set a firm LocationChangedListener for iLastLocationParam
     * 
     * @param iLastLocationParam
     *            the listener object
     */
    public void setOnLocationChangedListener(Object iLastLocationParam) {
        if (mOnLocationChangedListener != null) {
            // The argument is passed through untyped as Object; the loaded implementation decides
            // which type it accepts.
            mOnLocationChangedListener.setOnLocationChangedListener(iLastLocationParam);
        } else {
            Log.e(TAG, "setOnLocationChangedListener error, mLocationChangedListener is null!");
        }
    }

    /**
     * To pass a changed location to the loaded listener
     * 
     * @param location
     *            HwMapLocation object
     */
    public void onLocationChanged(HwMapLocation location) {
        if (mOnLocationChangedListener != null) {
            mOnLocationChangedListener.onLocationChanged(location);
        } else {
            Log.e(TAG, "onLocationChanged error, mLocationChangedListener is null!");
        }
    }
}
