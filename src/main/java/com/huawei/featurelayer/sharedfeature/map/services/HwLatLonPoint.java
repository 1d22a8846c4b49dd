/*
 * Holds one latitude/longitude point in an implementation loaded from FeatureLoader under the
 * shared map feature name, seeded by init in the constructor. The getters and setters read and
 * write that implementation, and getLatLngPoint hands out its underlying value. With no
 * implementation the coordinate getters log and return -1.0, getLatLngPoint logs and returns null,
 * and the setters silently drop the value.
 */
package com.huawei.featurelayer.sharedfeature.map.services;

import android.util.Log;

import com.huawei.featurelayer.featureframework.FeatureLoader;
import com.huawei.featurelayer.sharedfeature.map.ILatLngPoint;

public class HwLatLonPoint
{
    private static final String TAG = "HwLatLonPoint";
    private ILatLngPoint mLatLngPoint;

    /**
     * Unlike HwLatLng, no copy of the coordinates is kept here, so every read goes back to the
     * implementation.
     */
    public HwLatLonPoint(double latitude, double longitude)
    {
        mLatLngPoint = (ILatLngPoint)FeatureLoader.loadFeature("com.huawei.featurelayer.sharedfeature.map", ILatLngPoint.class.getCanonicalName());
        if (null == mLatLngPoint)
        {
            Log.e(TAG, "error, mLatLngPoint is null!");
        }
        else
        {
            mLatLngPoint.init(latitude, longitude);
        }
    }

    public Object getLatLngPoint()
    {
        Object objLatLngPoint = null;

        if (null == mLatLngPoint)
        {
            Log.e(TAG, "error, getLatLngOpint is null!");
        }
        else
        {
            objLatLngPoint = mLatLngPoint.getLatLngPoint();
        }
        return objLatLngPoint;
    }

    public double getLatitude()
    {
        // The float literal -1.0f widens to exactly -1.0 as a double.
        double latitude = -1.0f;

        if (null == mLatLngPoint)
        {
            Log.e(TAG, "error, getLatitude, mLatLngPoint  is null!");
        }
        else
        {
            latitude = mLatLngPoint.getLatitude();
        }

        return latitude;
    }

    public double getLongitude()
    {
        double longitude = -1.0f;

        if (null == mLatLngPoint)
        {
            Log.e(TAG, "error, getLongitude, mLatLngPoint  is null!");
        }
        else
        {
            longitude = mLatLngPoint.getLongitude();
        }

        return longitude;
    }

    /**
     * No log on this path, unlike the getters.
     */
    public void setLongitude(double longitude)
    {
        if (null != mLatLngPoint)
        {
            mLatLngPoint.setLongitude(longitude);
        }
    }

    public void setLatitude(double latitude)
    {
        if (null != mLatLngPoint)
        {
            mLatLngPoint.setLatitude(latitude);
        }
    }
}
