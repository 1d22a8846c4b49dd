/*
 * Builds polyline options such as width, color, dotted style, points and a list of color values on
 * an implementation loaded from FeatureLoader under the shared map feature name. Each builder
 * method returns the implementation's result rather than this wrapper, and null when nothing was
 * loaded, so a chain like add(a).add(b) needs a null check at each step. setPolylineOptions and
 * getPolylineOptions move a raw options object in and out.
 */
package com.huawei.featurelayer.sharedfeature.map.model;

import com.huawei.featurelayer.featureframework.FeatureLoader;

import java.util.List;

public class HwPolylineOptions
{
    private IPolylineOptions mPolylineOptions = null;


    public HwPolylineOptions()
    {
        mPolylineOptions = (IPolylineOptions)FeatureLoader.loadFeature("com.huawei.featurelayer.sharedfeature.map", IPolylineOptions.class.getCanonicalName());
    }

    public void setPolylineOptions(Object obj)
    {
        if (null != mPolylineOptions)
        {
            mPolylineOptions.setPolylineOptions(obj);
        }
    }


    public Object getPolylineOptions()
    {
        Object resObj = null;

        if (null != mPolylineOptions)
        {
            resObj = mPolylineOptions.getPolylineOptions();
        }

        return resObj;
    }

    public HwPolylineOptions width(float width)
    {
        HwPolylineOptions opts = null;

        if (null != mPolylineOptions)
        {
            opts = mPolylineOptions.width(width);
        }

        return opts;
    }

    public HwPolylineOptions color(int color)
    {
        HwPolylineOptions opts = null;

        if (null != mPolylineOptions)
        {
            opts = mPolylineOptions.color(color);
        }

        return opts;
    }

    public HwPolylineOptions setDottedLine(boolean isDottedLine)
    {
        HwPolylineOptions opts = null;

        if (null != mPolylineOptions)
        {
            opts = mPolylineOptions.setDottedLine(isDottedLine);
        }

        return opts;
    }

    /**
     * The Iterable and its HwLatLng elements are passed through untouched; an empty or null
     * argument reaches the implementation as is.
     */
    public HwPolylineOptions addAll(Iterable<HwLatLng> points)
    {
        HwPolylineOptions opts = null;

        if (null != mPolylineOptions)
        {
            opts = mPolylineOptions.addAll(points);
        }

        return opts;
    }

    /**
     * Colors arrive as a List of Integer values and are forwarded unchanged; nothing here ties the
     * list's size to the number of points.
     */
    public HwPolylineOptions colorValues(List<Integer> colors)
    {
        HwPolylineOptions opts = null;

        if (null != mPolylineOptions)
        {
            opts = mPolylineOptions.colorValues(colors);
        }

        return opts;
    }

    public HwPolylineOptions add(HwLatLng point)
    {
        HwPolylineOptions opts = null;

        if (null != mPolylineOptions)
        {
            opts = mPolylineOptions.add(point);
        }

        return opts;
    }
}
