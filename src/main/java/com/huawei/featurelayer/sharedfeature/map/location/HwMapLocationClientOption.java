/*
 * Holds location request settings by passing each setter to an ILocationClientOption loaded
 * through FeatureLoader at construction. When the load yields null, every setter logs and drops
 * its value, and getLocationClientOption returns null. HwMapLocationClient.setLocationOption
 * accepts this wrapper and hands it on as is, not the inner option.
 */
package com.huawei.featurelayer.sharedfeature.map.location;

import android.util.Log;

import com.huawei.featurelayer.featureframework.FeatureLoader;
import com.huawei.featurelayer.sharedfeature.map.ILocationClientOption;

public class HwMapLocationClientOption {

	private ILocationClientOption mClientOption;
	private static String TAG = "HwMapLocationClient";

	public HwMapLocationClientOption(){
		// There is no null check here; the null case is handled in each call, and the field is
		// assigned only in this constructor.
		mClientOption = (ILocationClientOption) FeatureLoader.loadFeature("com.huawei.featurelayer.sharedfeature.map",
				ILocationClientOption.class.getCanonicalName());
	}

	/**
	 * Returns the loaded option's own underlying object untyped, or null when nothing was loaded.
	 */
	public Object getLocationClientOption(){
		Object result = null;
		if(null == mClientOption){
            Log.e(TAG, "error, getLocationClientOption client option is null");
        }else {
			result = mClientOption.getLocationClientOption();
        }
		return result ;
	}

	/**
	 * type is passed through unchanged; no range is checked here, so the valid mode values are
	 * whatever the loaded option accepts.
	 */
	public void setLocationMode(int type) {
		if(null == mClientOption){
            Log.e(TAG, "error, setLocationMode client option is null");
        }else {
			mClientOption.setLocationMode(type);
        }
	}

    public void setNeedAddress(boolean isAddressNeeded){
		if(null == mClientOption){
            Log.e(TAG, "error, setNeedAddress client option is null");
        }else {
			mClientOption.setNeedAddress(isAddressNeeded);
        }
	}

    /**
     * time is forwarded as given; its units and any rejection of zero or negative values are left
     * to the loaded option.
     */
    public void setInterval(long time) {
		if(null == mClientOption){
            Log.e(TAG, "error, setInterval client option is null");
        }else {
			mClientOption.setInterval(time);
        }
	}

	public void setGpsFirst(boolean isGpsFirst){
		if(null == mClientOption){
            Log.e(TAG, "error, setGpsFirst client option is null");
        }else {
			mClientOption.setGpsFirst(isGpsFirst);
        }
	}

    /**
     * timeout is forwarded unchecked, like the other numeric setters.
     */
    public void setHttpTimeOut(int timeout){
		if(null == mClientOption){
            Log.e(TAG, "error, setHttpTimeOut client option is null");
        }else {
			mClientOption.setHttpTimeOut(timeout);
        }
	}

    public void setOnceLocation(boolean isOnceLocation) {
		if(null == mClientOption){
            Log.e(TAG, "error, setOnceLocation client option is null");
        }else {
			mClientOption.setOnceLocation(isOnceLocation);
        }
	}

    public void setOnceLocationLatest(boolean isOnceLocationLatest){
		if(null == mClientOption){
            Log.e(TAG, "error, setOnceLocationLatest client option is null");
        }else {
			mClientOption.setOnceLocationLatest(isOnceLocationLatest);
        }
	}

	public void setWifiScan(boolean isWifiScan) {
		if(null == mClientOption){
            Log.e(TAG, "error, setWifiScan client option is null");
        }else {
			mClientOption.setWifiScan(isWifiScan);
        }
	}

    public void setWifiActiveScan(boolean isActiveScan){
		if(null == mClientOption){
            Log.e(TAG, "error, setWifiActiveScan client option is null");
        }else {
			mClientOption.setWifiActiveScan(isActiveScan);
        }
	}

	public void setLocationCacheEnable(boolean isCacheEnable){
		if(null == mClientOption){
            Log.e(TAG, "error, setLocationCacheEnable client option is null");
        }else {
			mClientOption.setLocationCacheEnable(isCacheEnable);
        }
	}
}
