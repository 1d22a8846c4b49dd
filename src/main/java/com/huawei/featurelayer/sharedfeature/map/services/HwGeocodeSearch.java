/*
 * Starts location lookups from a point through an implementation loaded from FeatureLoader under
 * the shared map feature name and initialised with the caller's Context. The listener set with
 * setOnGeocodeSearchListener is handed to the implementation, and getFromLocationAsyn passes
 * point, distance and type straight on; this wrapper returns no result itself. A missing
 * implementation makes both calls log and do nothing.
 */
package com.huawei.featurelayer.sharedfeature.map.services;

import android.content.Context;
import android.util.Log;

import com.huawei.featurelayer.featureframework.FeatureLoader;
import com.huawei.featurelayer.sharedfeature.map.HwOnGeocodeSearchListener;
import com.huawei.featurelayer.sharedfeature.map.IGeocodeSearch;

public class HwGeocodeSearch
{
    private static String TAG = "HwGeocodeSearch";

    private IGeocodeSearch mGeoSearch;

    public static final int AMAP = 1;
    public static final int GPS = 2;

    public HwGeocodeSearch(Context context)
    {
        mGeoSearch = (IGeocodeSearch)FeatureLoader.loadFeature("com.huawei.featurelayer.sharedfeature.map", IGeocodeSearch.class.getCanonicalName());
        if (null != mGeoSearch)
        {
            mGeoSearch.init(context);
        }
        else
        {
            Log.e(TAG, "error, HwGeocodeSearch mGeoSearch is null");
        }
    }

    /**
     * A null point is rejected with a log before the implementation is checked, so it never
     * reaches the search.
     */
    public void getFromLocationAsyn(HwLatLonPoint pt, float distance, int type)
    {
        if (null == pt)
        {
            Log.e(TAG, "error, getFromLocationAsyn point is null");
            return;
        }

        if (null != mGeoSearch)
        {
            mGeoSearch.getFromLocationAsyn(pt, distance, type);
        }
        else
        {
            Log.e(TAG, "error, getFromLocationAsyn mGeoSearch is null");
        }
    }

    public void setOnGeocodeSearchListener(HwOnGeocodeSearchListener listener)
    {
        // A null listener is only logged; it is still forwarded below.
        if (null == listener)
        {
            Log.e(TAG, "error, getFromLocationAsyn listener is null");
        }

        if (null != mGeoSearch)
        {
            mGeoSearch.setOnGeocodeSearchListener(listener);
        }
        else
        {
            Log.e(TAG, "error, setOnGeocodeSearchListener mGeoSearch is null");
        }
    }
}
