/*
 * Carries a list of HwPoiItem plus an implementation that answers the query and the page count.
 * The default constructor loads that implementation from FeatureLoader and leaves the list null.
 * The list constructor keeps the list and leaves the implementation null until setIPoiResult
 * supplies one. setPoiResultInner, getQuery and getPageCount need the implementation; when it is
 * absent they log at info level and give nothing, null or 0.
 */
package com.huawei.featurelayer.sharedfeature.map.services;

import android.util.Log;

import com.huawei.featurelayer.featureframework.FeatureLoader;

import java.util.List;

public class HwPoiResult
{
    private static final String TAG = "HwPoiResult";
    private IPoiResult mPoiResult = null;
    private List<HwPoiItem> mPois;

    public HwPoiResult()
    {
        mPoiResult = (IPoiResult)FeatureLoader.loadFeature("com.huawei.featurelayer.sharedfeature.map", IPoiResult.class.getCanonicalName());
    }

    public HwPoiResult(List<HwPoiItem> pois)
    {
        mPois = pois;
    }

    public void setIPoiResult(Object objPoiResult)
    {
        // Anything that is not an IPoiResult, null included, is ignored and leaves the current
        // implementation in place.
        if (objPoiResult instanceof IPoiResult)
        {
            mPoiResult = (IPoiResult)objPoiResult;
        }
    }

    public void setPoiResultInner(Object objPoiResult)
    {
        if(mPoiResult == null)
        {
            Log.i(TAG, "HwPoiResult setPoiResult mPoiResult is null");
            return;
        }
        mPoiResult.setPoiResult(objPoiResult);
    }

    public List<HwPoiItem> getPois()
    {
        return mPois;
    }

    public HwQuery getQuery()
    {
        HwQuery hwQuery = null;
        if(mPoiResult == null)
        {
            Log.i(TAG, "HwPoiResult getQuery mPoiResult is null");
        }
        else
        {
            hwQuery = mPoiResult.getQuery();
        }
        return hwQuery;
    }

    public int getPageCount()
    {
        int pageCount = 0;
        if(mPoiResult == null)
        {
            Log.i(TAG, "HwPoiResult getQuery mPoiResult is null");
        }
        else
        {
            pageCount = mPoiResult.getPageCount();
        }
        return pageCount;
    }
}
