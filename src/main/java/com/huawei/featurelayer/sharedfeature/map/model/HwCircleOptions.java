/*
 * Builds circle options through an implementation loaded from FeatureLoader by the shared map
 * feature name and the interface's canonical name. Every call forwards to that implementation when
 * it loaded and otherwise silently does nothing. The chained setters return whatever the
 * implementation returns rather than this wrapper, so a chain yields null when nothing was loaded.
 */
package com.huawei.featurelayer.sharedfeature.map.model;

import com.huawei.featurelayer.featureframework.FeatureLoader;

public class HwCircleOptions
{
    private ICircleOptions mCircleOptions = null;

    public HwCircleOptions()
    {
        mCircleOptions = (ICircleOptions)FeatureLoader.loadFeature("com.huawei.featurelayer.sharedfeature.map", ICircleOptions.class.getCanonicalName());
    }

    /**
     * Hands a raw options object to the implementation; getCircleOptions returns whatever the
     * implementation gives back, or null when nothing was loaded.
     */
    public void setCircleOptions(Object obj)
    {
        if (null != mCircleOptions)
        {
            mCircleOptions.setCircleOptions(obj);
        }
    }

    public Object getCircleOptions()
    {
        Object resObj = null;

        if (null != mCircleOptions)
        {
            resObj = mCircleOptions.getCircleOptions();
        }

        return resObj;
    }

    public HwCircleOptions center(HwLatLng latlng)
    {
        // Stays null when no implementation is held, so callers chaining center(...).radius(...)
        // must check each result.
        HwCircleOptions options = null;

        if (null != mCircleOptions)
        {
            options = mCircleOptions.center(latlng);
        }

        return options;
    }

    public HwCircleOptions radius(double radius)
    {
        HwCircleOptions options = null;

        if (null != mCircleOptions)
        {
            options = mCircleOptions.radius(radius);
        }

        return options;
    }

    public HwCircleOptions strokeColor(int color)
    {
        HwCircleOptions options = null;

        if (null != mCircleOptions)
        {
            options = mCircleOptions.strokeColor(color);
        }

        return options;
    }

    public HwCircleOptions strokeWidth(float width)
    {
        HwCircleOptions options = null;

        if (null != mCircleOptions)
        {
            options = mCircleOptions.strokeWidth(width);
        }

        return options;
    }

    public HwCircleOptions fillColor(int color)
    {
        HwCircleOptions options = null;

        if (null != mCircleOptions)
        {
            options = mCircleOptions.fillColor(color);
        }

        return options;
    }
}
