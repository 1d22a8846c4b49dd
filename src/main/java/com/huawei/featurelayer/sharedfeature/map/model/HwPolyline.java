/*
 * Controls a drawn polyline through an implementation loaded from FeatureLoader: setPolyline hands
 * it the raw line object and remove forwards removal, both doing nothing when no implementation
 * loaded.
 */
package com.huawei.featurelayer.sharedfeature.map.model;

import com.huawei.featurelayer.featureframework.FeatureLoader;

public class HwPolyline
{
    private IPolyline mPolyline = null;

    public HwPolyline()
    {
        mPolyline = (IPolyline)FeatureLoader.loadFeature("com.huawei.featurelayer.sharedfeature.map", IPolyline.class.getCanonicalName());
    }

    public void setPolyline(Object obj)
    {
        if (null != mPolyline)
        {
            mPolyline.setPolyline(obj);
        }
    }

    public void remove()
    {
        if (null != mPolyline)
        {
            mPolyline.remove();
        }
    }
}
