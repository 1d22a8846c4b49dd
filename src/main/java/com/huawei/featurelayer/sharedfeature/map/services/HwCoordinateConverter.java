package com.huawei.featurelayer.sharedfeature.map.services;

import android.content.Context;

import com.huawei.featurelayer.featureframework.FeatureLoader;
import com.huawei.featurelayer.sharedfeature.map.HwCoordType;
import com.huawei.featurelayer.sharedfeature.map.ICoordinateConverter;
import com.huawei.featurelayer.sharedfeature.map.model.HwLatLng;

/**
 * Fluent converter: hwFrom and hwCoord always return this, even when no converter loaded, so
 * chains never break here.
 */
public class HwCoordinateConverter
{
    private ICoordinateConverter mConverter = null;

    public HwCoordinateConverter(Context context)
    {
        mConverter = (ICoordinateConverter)FeatureLoader.loadFeature("com.huawei.featurelayer.sharedfeature.map", ICoordinateConverter.class.getCanonicalName());
        if (mConverter != null)
        {
            // init runs only once the feature is present; without it the converter stays null for
            // the object's lifetime.
            mConverter.init(context);
        }
    }

    /**
     * From specified coord type
     *
     * @param type the source coordinate type
     * @return HwCoordinateConverter
     */
    public HwCoordinateConverter hwFrom(HwCoordType type)
    {
        if (mConverter != null) {
            mConverter.from(type);
        }
        return this;
    }

    /**
     * set coordinate to be converter
     *
     * @param latLng to set
     * @return HwCoordinateConverter
     */
    public HwCoordinateConverter hwCoord(HwLatLng latLng)
    {
        if (mConverter != null) {
            mConverter.coord(latLng);
        }
        return this;
    }

    /**
     * get latlng of target coorinate
     *
     * @return the latlng
     */
    public HwLatLng hwConvert()
    {
        HwLatLng latlng = null;
        if (mConverter != null) {
            latlng = mConverter.convert();
        }
        return latlng;
    }
}
