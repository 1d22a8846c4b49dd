/*
 * Drives POI searches through an implementation loaded from FeatureLoader under the shared map
 * feature name and initialised with the caller's Context, and optionally an HwQuery. The query,
 * listeners and search bound are forwarded as given, and searchPOIAsyn forwards the start request;
 * no call order is enforced here. When no implementation loaded, every method does nothing and
 * gives no sign of it.
 */
package com.huawei.featurelayer.sharedfeature.map.services;

import android.content.Context;

import com.huawei.featurelayer.featureframework.FeatureLoader;
import com.huawei.featurelayer.sharedfeature.map.HwOnPoiSearchListener;
import com.huawei.featurelayer.sharedfeature.map.IPoiSearch;

public class HwPoiSearch
{
    private IPoiSearch mPoiSearch;

    public HwPoiSearch(Context context)
    {
        mPoiSearch = (IPoiSearch)FeatureLoader.loadFeature("com.huawei.featurelayer.sharedfeature.map", IPoiSearch.class.getCanonicalName());
        if (null != mPoiSearch)
        {
            mPoiSearch.init(context);
        }
    }

    /**
     * The HwQuery is passed to init without a null check, unlike setQuery(HwQuery).
     */
    public HwPoiSearch(Context context, HwQuery hwQuery)
    {
        mPoiSearch = (IPoiSearch)FeatureLoader.loadFeature("com.huawei.featurelayer.sharedfeature.map", IPoiSearch.class.getCanonicalName());
        if (null != mPoiSearch)
        {
            mPoiSearch.init(context, hwQuery);
        }
    }

    public void setQuery(String value, String type, String cityName)
    {
        if (null != mPoiSearch)
        {
            mPoiSearch.setQuery(value, type, cityName);
        }
    }

    public void setQuery(String value, String cityName)
    {
        if (null != mPoiSearch)
        {
            mPoiSearch.setQuery(value, cityName);
        }
    }

    /**
     * A null query is skipped here, while the String overloads forward null values unchanged.
     */
    public void setQuery(HwQuery hwQuery)
    {
        if (null != mPoiSearch && null != hwQuery)
        {
            mPoiSearch.setQuery(hwQuery);
        }
    }

    public void setOnPoiSearchListener(HwOnPoiSearchListener hwOnPoiSearchListener)
    {
        if (null != mPoiSearch)
        {
            mPoiSearch.setOnPoiSearchListener(hwOnPoiSearchListener);
        }
    }

    /**
     * Forwards to a separate listener method on the implementation; which events each one receives
     * is decided there.
     */
    public void setOnPoiSearchListener2(HwOnPoiSearchListener hwOnPoiSearchListener)
    {
        if (null != mPoiSearch)
        {
            mPoiSearch.setOnPoiSearchListener2(hwOnPoiSearchListener);
        }
    }

    public void setBound(HwSearchBound hwSearchBound)
    {
        if (null != mPoiSearch)
        {
            mPoiSearch.setBound(hwSearchBound);
        }
    }

    public void searchPOIAsyn()
    {
        if (null != mPoiSearch)
        {
            mPoiSearch.searchPOIAsyn();
        }
    }
}
