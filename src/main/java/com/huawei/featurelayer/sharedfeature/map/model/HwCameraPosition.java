/*
 * Exposes a map camera's target and zoom through an implementation that is either loaded by
 * FeatureLoader, keyed by the shared map feature name and the interface's canonical name, or
 * handed in by the caller. Each getter checks the held object for null and, when it is missing,
 * logs and returns a default: null for the target, 0.0f for the zoom.
 */
package com.huawei.featurelayer.sharedfeature.map.model;

import android.util.Log;

import com.huawei.featurelayer.featureframework.FeatureLoader;

public class HwCameraPosition
{
    private static String TAG = "HwCameraPosition";

    private ICameraPosition mCameraPosition;

    public HwCameraPosition()
    {
        mCameraPosition = (ICameraPosition)FeatureLoader.loadFeature("com.huawei.featurelayer.sharedfeature.map", ICameraPosition.class.getCanonicalName());
    }

    /**
     * A null argument is logged but still stored, so later getters take their default branch.
     */
    public HwCameraPosition(ICameraPosition position)
    {
        if (null == position)
        {
            Log.e(TAG, "error, HwCameraPosition position is null");
        }
        mCameraPosition = position;
    }

    public HwLatLng getTarget()
    {
        HwLatLng hwLatLng = null;
        if (null != mCameraPosition)
        {
            hwLatLng = mCameraPosition.getTarget();
        }
        else
        {
            Log.e(TAG, "error, getTarget mCameraPosition is null");
        }

        return hwLatLng;
    }

    public float getZoom()
    {
        float zoom = 0.0f;
        if (null != mCameraPosition)
        {
            zoom = mCameraPosition.getZoom();
        }
        else
        {
            Log.e(TAG, "error, getZoom mCameraPosition is null");
        }

        return zoom;
    }
}
