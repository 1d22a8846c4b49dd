/*
 * Controls one map marker through an implementation that is either loaded from FeatureLoader under
 * the shared map feature name or passed in by the caller. Each method forwards to it when present
 * and otherwise does nothing, with false or null as the result of the two queries.
 */
package com.huawei.featurelayer.sharedfeature.map.model;

import com.huawei.featurelayer.featureframework.FeatureLoader;
import com.huawei.featurelayer.sharedfeature.map.IMarker;

public class HwMarker
{
    private IMarker mMarker;

    public HwMarker()
    {
        mMarker = (IMarker)FeatureLoader.loadFeature("com.huawei.featurelayer.sharedfeature.map", IMarker.class.getCanonicalName());
    }

    /**
     * Wraps an existing marker object as is; null is accepted without a log and turns every method
     * into a no-op.
     */
    public HwMarker(IMarker marker)
    {
        mMarker = marker;
    }

    public Object getMarker()
    {
        Object resObj = null;

        if (null != mMarker)
        {
            resObj = mMarker.getMarker();
        }

        return resObj;
    }

    public void remove()
    {
        if (null != mMarker)
        {
            mMarker.remove();
        }
    }

    public void setAnchor(float u, float v)
    {
        if (null != mMarker)
        {
            mMarker.setAnchor(u, v);
        }
    }

    public boolean isInfoWindowShown()
    {
        boolean res = false;

        if (null != mMarker)
        {
            res = mMarker.isInfoWindowShown();
        }

        return res;
    }

    public void hideInfoWindow()
    {
        if (null != mMarker)
        {
            mMarker.hideInfoWindow();
        }
    }

    public void showInfoWindow()
    {
        if (null != mMarker)
        {
            mMarker.showInfoWindow();
        }
    }

    public void setVisible(boolean visible)
    {
        if (null != mMarker)
        {
            mMarker.setVisible(visible);
        }
    }
}
