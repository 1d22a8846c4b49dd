/*
 * Collects marker settings such as position, icon, anchor, title, snippet and visibility on an
 * implementation loaded from FeatureLoader under the shared map feature name and the interface's
 * canonical name. Unlike the other option wrappers here, its setters return nothing, so they
 * cannot be chained and are called one by one on the same instance. When the implementation is
 * missing each setter logs an error and drops the value, and getMarkerOptions and getPosition
 * return null.
 */
package com.huawei.featurelayer.sharedfeature.map.model;

import android.graphics.Bitmap;
import android.util.Log;

import com.huawei.featurelayer.featureframework.FeatureLoader;
import com.huawei.featurelayer.sharedfeature.map.IMarkerOptions;

public class HwMarkerOptions
{
    private static final String TAG = "HwMarkerOptions";

    private IMarkerOptions mMarkerOptions;

    public HwMarkerOptions()
    {
        mMarkerOptions = (IMarkerOptions)FeatureLoader.loadFeature("com.huawei.featurelayer.sharedfeature.map", IMarkerOptions.class.getCanonicalName());
    }

    /**
     * Returns the implementation's own options value, or null without a log when nothing was
     * loaded.
     */
    public Object getMarkerOptions()
    {
        Object resObj = null;
        if (null != mMarkerOptions)
        {
            resObj = mMarkerOptions.getMarkerOptions();
        }
        return resObj;
    }

    /**
     * The HwLatLng wrapper itself is passed on, not its getLatLng value; any conversion is left to
     * the implementation.
     */
    public void position(HwLatLng latLng)
    {
        if (null == mMarkerOptions)
        {
            Log.e(TAG, "error, position mMarkerOptions is null.");
        }
        else
        {
            mMarkerOptions.position(latLng);
        }
    }

    public void icon(Bitmap res)
    {
        if (null == mMarkerOptions)
        {
            Log.e(TAG, "error, icon mMarkerOptions is null.");
        }
        else
        {
            mMarkerOptions.icon(res);
        }
    }

    /**
     * Both offsets are forwarded unchanged; no range check happens here.
     */
    public void anchor(float xoffset, float yoffset)
    {
        if (null == mMarkerOptions)
        {
            Log.e(TAG, "error, icon mMarkerOptions is null.");
        }
        else
        {
            mMarkerOptions.anchor(xoffset, yoffset);
        }
    }

    public void title(String title)
    {
        if (null == mMarkerOptions)
        {
            Log.e(TAG, "error, title mMarkerOptions is null.");
        }
        else
        {
            mMarkerOptions.title(title);
        }
    }

    public void snippet(String snippet)
    {
        if (null == mMarkerOptions)
        {
            Log.e(TAG, "error, snippet mMarkerOptions is null.");
        }
        else
        {
            mMarkerOptions.snippet(snippet);
        }
    }

    public void visible(boolean visible)
    {
        if (null == mMarkerOptions)
        {
            Log.e(TAG, "error, visible mMarkerOptions is null.");
        }
        else
        {
            mMarkerOptions.visible(visible);
        }
    }

    public HwLatLng getPosition()
    {
        HwLatLng resLl = null;
        if (null == mMarkerOptions)
        {
            Log.e(TAG, "error, icon mMarkerOptions is null.");
        }
        else
        {
            resLl = mMarkerOptions.getPosition();
        }

        return resLl;
    }
}
