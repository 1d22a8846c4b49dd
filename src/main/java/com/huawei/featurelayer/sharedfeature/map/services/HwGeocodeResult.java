/*
 * Reads one geocoding result (latitude, longitude, formatted address and city) from an
 * implementation that is either loaded from FeatureLoader under the shared map feature name or
 * handed in by the caller. When none is held, the coordinate getters log and return 0, while the
 * text getters return null without a log.
 */
package com.huawei.featurelayer.sharedfeature.map.services;

import android.util.Log;

import com.huawei.featurelayer.featureframework.FeatureLoader;

public class HwGeocodeResult
{
    private static final String TAG = "HwRegeocodeResult";
    private IGeocodeResult mGeocodeResult;

    public HwGeocodeResult()
    {
        mGeocodeResult = (IGeocodeResult)FeatureLoader.loadFeature("com.huawei.featurelayer.sharedfeature.map",
                IGeocodeResult.class.getCanonicalName());
    }

    /**
     * Accepts the given result as is, null included, without a log.
     */
    public HwGeocodeResult(IGeocodeResult result)
    {
        mGeocodeResult = result;
    }

    /**
     * Get latitude
     * @return latitude
     */
    public double getLatitude()
    {
        double latitude;
        if (mGeocodeResult != null)
        {
            latitude = mGeocodeResult.getLatitude();
        }
        else
        {
            latitude = 0;
            Log.e(TAG, "error, getLatitude mRouteSearch is null");
        }
        return latitude;
    }

    /**
     * get longitude
     * @return longitude
     */
    public double getLongitude()
    {
        double longitude;
        if (mGeocodeResult != null)
        {
            longitude = mGeocodeResult.getLongitude();
        }
        else
        {
            longitude = 0;
            Log.e(TAG, "error, getLongitude mRouteSearch is null");
        }
        return longitude;
    }

    /**
     * No log here, unlike the coordinate getters, so an absent result and an absent address both
     * just give null.
     */
    public String getFormatAddress()
    {
        String formatAddress = null;
        if (mGeocodeResult != null)
        {
            formatAddress = mGeocodeResult.getFormatAddress();
        }
        return formatAddress;
    }

    public String getCity()
    {
        String city = null;
        if (mGeocodeResult != null)
        {
            city = mGeocodeResult.getCity();
        }
        return city;
    }
}
