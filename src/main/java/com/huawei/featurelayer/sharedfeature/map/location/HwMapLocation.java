/*
 * Wraps a location result held in an IMapLocation, which is either loaded through FeatureLoader by
 * the shared map feature name and the interface's canonical name, or passed in. Every getter
 * forwards to that object when it is non-null. Otherwise the getter logs an error and returns a
 * fixed fallback, so a missing backing object does not throw, but callers must tell fallbacks from
 * real values. The backing object is assigned only in a constructor and is never replaced.
 */
package com.huawei.featurelayer.sharedfeature.map.location;

import android.os.Bundle;
import android.util.Log;

import com.huawei.featurelayer.featureframework.FeatureLoader;

public class HwMapLocation{

	/**
	 * These location type codes have the same values as the constants in IMapLocation, so either
	 * set can be compared with getLocationType.
	 */
	public static final int LOCATION_TYPE_INVALID = -1;
	public static final int LOCATION_TYPE_ERROR = 0;
	public static final int LOCATION_TYPE_GPS = 1;
	public static final int LOCATION_TYPE_LAST_TIME = 2;
	public static final int LOCATION_TYPE_CACHE = 4;
	public static final int LOCATION_TYPE_WIFI = 5;
	public static final int LOCATION_TYPE_BASE_STATION = 6;
	public static final int LOCATION_TYPE_OFFLINDE_MODE = 8;
	/**
	 * Fallback for getLatitude and getLongitude when there is no backing object; a real position
	 * at 0,0 returns the same value, so the two cannot be told apart by value alone.
	 */
	private static final double DEFAULT_LATLNG_VALUE = 0.0;
	/**
	 * Fallback for getErrorCode when there is no backing object.
	 */
	public static final int ERROR_CODE_DEFAULT = -1;
	private IMapLocation mMapLocation;
	private static String TAG = "HwMapLocation";

	public HwMapLocation(){
		// The cast expects the loader to return an IMapLocation or null; a null result is not
		// checked here, so every getter then takes its fallback path.
		mMapLocation = (IMapLocation) FeatureLoader.loadFeature("com.huawei.featurelayer.sharedfeature.map",
				IMapLocation.class.getCanonicalName());
	}

	public HwMapLocation(IMapLocation mapLocation){
		// A null argument is logged but still stored, leaving the instance in the same fallback
		// state as a failed load.
		if(null == mapLocation){
            Log.e(TAG, "error, HwMapLocation map is null");
        }
		mMapLocation = mapLocation;
	}

	public int getErrorCode(){
		int result = ERROR_CODE_DEFAULT;
		if(null != mMapLocation){
			result = mMapLocation.getErrorCode();
		}else {
            Log.e(TAG, "error, getErrorCode mMapLocation is null");

        }
		return result ;
	}

	public String getProvince(){
		// The String, Object and Bundle getters all fall back to null.
		String result = null;
		if(null != mMapLocation){
			result = mMapLocation.getProvince();
		}else {
            Log.e(TAG, "error, getProvince mMapLocation is null");

        }
		return result;
	}

	public double getLatitude(){
		double result = DEFAULT_LATLNG_VALUE;
		if(null != mMapLocation){
			result = mMapLocation.getLatitude();
		}else {
            Log.e(TAG, "error, getLatitude mMapLocation is null");

        }
		return result ;
	}

	public double getLongitude(){
		double result = DEFAULT_LATLNG_VALUE ;
		if(null != mMapLocation){
			result = mMapLocation.getLongitude();
		}else {
            Log.e(TAG, "error, getLongitude mMapLocation is null");

        }
		return result ;
	}

	public String getErrorInfo(){
		String result = null;
		if(null != mMapLocation){
			result = mMapLocation.getErrorInfo();
		}else {
            Log.e(TAG, "error, getErrorInfo mMapLocation is null");

        }
		return result ;
	}

	public String getCity(){
		String result = null;
		if(null != mMapLocation){
			result = mMapLocation.getCity();
		}else {
            Log.e(TAG, "error, getCity mMapLocation is null");

        }
		return result ;
	}

	public String getDistrict(){
		String result = null;
		if(null != mMapLocation){
			result = mMapLocation.getDistrict();
		}else {
            Log.e(TAG, "error, getDistrict mMapLocation is null");

        }
		return result ;
	}

	public String getCityCode() {
		String result = null;
		if(null != mMapLocation){
			result = mMapLocation.getCityCode();
		}else {
            Log.e(TAG, "error, getCityCode mMapLocation is null");

        }
		return result ;
	}

	public String getProvider(){
		String result = null;
		if(null != mMapLocation){
			result = mMapLocation.getProvider();
		}else {
            Log.e(TAG, "error, getProvider mMapLocation is null");

        }
		return result ;
	}

	public int getSuccessCode(){
		// The fallback here is the literal 0, not -1 as in getErrorCode.
		int result = 0;
		if(null != mMapLocation){
			result = mMapLocation.getSuccessCode();
		}else {
            Log.e(TAG, "error, setmMapLocation mMapLocation is null");

        }
		return result ;
	}

	public String getAddress(){
		String result = null;
		if(null != mMapLocation){
			result = mMapLocation.getAddress();
		}else {
            Log.e(TAG, "error, getAddress mMapLocation is null");

        }
		return result;
	}

	public String getDescription(){
		String result = null;
		if(null != mMapLocation){
			result = mMapLocation.getDescription();
		}else {
            Log.e(TAG, "error, getDescription mMapLocation is null");

        }
		return result ;
	}

	/**
	 * Returns the backing object's own underlying location as an untyped Object; callers must cast
	 * it to a type they know.
	 */
	public Object getAMapLocation(){
		Object result = null;
		if(null != mMapLocation){
			result = mMapLocation.getAMapLocation();
		}else {
            Log.e(TAG, "error, getAMapLocation mMapLocation is null");

        }
		return result;
	}

	public Bundle getExtras(){
		Bundle result = null;
		if(null != mMapLocation){
			result = mMapLocation.getExtras();
		}else {
            Log.e(TAG, "error, getExtras mMapLocation is null");

        }
		return result ;
	}

	public int getLocationType(){
		// Without a backing object this returns LOCATION_TYPE_INVALID (-1), which is distinct from
		// LOCATION_TYPE_ERROR (0).
		int result = LOCATION_TYPE_INVALID;
		if(null != mMapLocation){
			result = mMapLocation.getLocationType();
		}else {
            Log.e(TAG, "error, getLocationType mMapLocation is null");

        }
		return result;
	}
}
