/*
 * Presents the outcome of turning coordinates into an address: formatted address, province, city,
 * district, city code, coordinates and POI items. Reads go to an IRegeocodeResult implementation,
 * which is either loaded by FeatureLoader or handed in by whoever creates the result. When none is
 * present, each getter logs an error and returns null, or 0.0 for the coordinates.
 */
package com.huawei.featurelayer.sharedfeature.map.services;

import android.util.Log;

import com.huawei.featurelayer.featureframework.FeatureLoader;
import com.huawei.featurelayer.sharedfeature.map.IRegeocodeResult;

import java.util.List;

public class HwRegeocodeResult {
    private static final String TAG = "HwRegeocodeResult";

    /**
     * Null if loading failed or if the second constructor received null, and every getter checks
     * it.
     */
    private IRegeocodeResult mRegeocodeResult = null;

    public HwRegeocodeResult() {
        mRegeocodeResult = (IRegeocodeResult) FeatureLoader.loadFeature("com.huawei.featurelayer.sharedfeature.map",
                IRegeocodeResult.class.getCanonicalName());
    }

    /**
     * Wraps an existing implementation without loading a new one, so this result reflects whatever
     * that object already holds.
     */
    public HwRegeocodeResult(IRegeocodeResult innerRegeocodeResult) {
        mRegeocodeResult = innerRegeocodeResult;
    }

    public String getFormatAddress() {
        String address = null;
        if (mRegeocodeResult != null) {
            address = mRegeocodeResult.getFormatAddress();
        } else {
            Log.e(TAG, "error, getFormatAddress mRegeocodeResult is null");
        }
        return address;
    }

    public String getProvince() {
        String result = null;
        if (mRegeocodeResult != null) {
            result = mRegeocodeResult.getProvince();
        } else {
            Log.e(TAG, "error, getProvince mRegeocodeResult is null");
        }
        return result;
    }

    public String getCity() {
        String result = null;
        if (mRegeocodeResult != null) {
            result = mRegeocodeResult.getCity();
        } else {
            Log.e(TAG, "error, getCity mRegeocodeResult is null");
        }
        return result;
    }

    public String getDistrict() {
        String result = null;
        if (mRegeocodeResult != null) {
            result = mRegeocodeResult.getDistrict();
        } else {
            Log.e(TAG, "error, getDistrict mRegeocodeResult is null");
        }
        return result;
    }

    public double getLatitude() {
        // The 0 returned when nothing backs this result is also a valid latitude, so the return
        // value alone can't tell the two cases apart. The same holds for getLongitude.
        double latitude = 0;
        if (mRegeocodeResult != null) {
            latitude = mRegeocodeResult.getLatitude();
        } else {
            Log.e(TAG, "error, getLatitude mRegeocodeResult is null");
        }
        return latitude;
    }

    public double getLongitude() {
        double longitude = 0;
        if (mRegeocodeResult != null) {
            longitude = mRegeocodeResult.getLongitude();
        } else {
            Log.e(TAG, "error, getLongitude mRegeocodeResult is null");
        }
        return longitude;
    }

    public List<HwPoiItem> getPoiItems() {
        // The list is the implementation's own return value, passed through here without wrapping
        // or copying.
        List<HwPoiItem> poiItems = null;
        if (mRegeocodeResult != null) {
            poiItems = mRegeocodeResult.getPoiItems();
        } else {
            Log.e(TAG, "error, getPoiItems mRegeocodeResult is null");
        }
        return poiItems;
    }

    public String getCityCode() {
        String result = null;
        if (mRegeocodeResult != null) {
            result = mRegeocodeResult.getCityCode();
        } else {
            Log.e(TAG, "error, getCityCode mRegeocodeResult is null");
        }
        return result;
    }
}
