package com.huawei.featurelayer.sharedfeature.map;

import android.app.Fragment;
import android.util.Log;

import com.huawei.featurelayer.featureframework.FeatureLoader;

/**
 * Class for HwMapFragment
 * 
 */
public class HwMapFragment {
    private static String TAG = "HwMapFragment";

    private IMapFragment mMapFragment = null;

    /**
     * Loads the map fragment implementation from the feature package; the result is null if
     * loading fails.
     */
    public HwMapFragment() {
        mMapFragment = (IMapFragment) FeatureLoader.loadFeature(HwMapManager.PACKAGE,
                IMapFragment.class.getCanonicalName());
    }

    /**
     * Obtaining the fragment for a Map
     * 
     * @return Map Fragment
     */
    public Fragment getMapFragment() {
        // Null when the feature could not be loaded.
        Fragment fragment = null;
        if (mMapFragment != null) {
            fragment = mMapFragment.getMapFragment();
        } else {
            Log.e(TAG, "error, getMapFragment mMap is null");
        }
        return fragment;
    }

    /**
     * Obtains a Map. The function returns null if the map feature could not
     * be loaded.
     * 
     * @return map
     */
    public HwMap getMap() {
        HwMap map = null;
        if (mMapFragment != null) {
            map = mMapFragment.getMap();
        } else {
            Log.e(TAG, "error, getMap mMap is null");
        }
        return map;
    }
}
