/*
 * Pairs plain latitude and longitude fields with a coordinate object loaded from FeatureLoader
 * under the shared map feature name; getLatLng hands out the value that object holds.
 */
package com.huawei.featurelayer.sharedfeature.map.model;

import android.util.Log;

import com.huawei.featurelayer.featureframework.FeatureLoader;
import com.huawei.featurelayer.sharedfeature.map.ILatLng;

public class HwLatLng
{
    private ILatLng mLatLng = null;
    private static String TAG = "HwLatLng";

    public HwLatLng(double latitude, double longitude)
    {
        mLatLng = (ILatLng)FeatureLoader.loadFeature("com.huawei.featurelayer.sharedfeature.map", ILatLng.class.getCanonicalName());
        // With no implementation the public fields keep their 0.0 defaults, so new HwLatLng(30.5,
        // 114.3) then reads as 0.0, 0.0 and getLatLng returns null.
        if (null == mLatLng)
        {
            Log.e(TAG, "error, mLatLng is null!");
        }
        else
        {
            this.latitude = latitude;
            this.longitude = longitude;
            mLatLng.init(latitude, longitude);
        }
    }

    public Object getLatLng()
    {
        Object objLatLng = null;

        if (null == mLatLng)
        {
            Log.e(TAG, "error, getLatLng is null!");
        }
        else
        {
            objLatLng = mLatLng.getLatLng();
        }
        return objLatLng;
    }

    /**
     * Written only in the constructor; assigning them later does not reach mLatLng.
     */
    public double latitude;
    public double longitude;
}
