/*
 * Setters that fill in a location request, such as mode, interval, one-shot use, Wi-Fi scanning
 * and caching, on an object held by the loaded feature.
 */
package com.huawei.featurelayer.sharedfeature.map;

/**
 * Options of a location client, held by the loaded feature.
 */
public interface ILocationClientOption {

	/**
	 * Typed as Object, so callers must cast it to the feature's own option class.
	 */
	Object getLocationClientOption();

	void setLocationMode(int type);

	void setNeedAddress(boolean isAddressNeeded);

	void setInterval(long time);

	void setGpsFirst(boolean isGpsFirst);

	void setHttpTimeOut(int timeout);

	void setOnceLocation(boolean isOnceLocation);

	void setOnceLocationLatest(boolean isOnceLocationLatest);

	void setWifiScan(boolean isWifiScan);

	void setWifiActiveScan(boolean isActiveScan);

	void setLocationCacheEnable(boolean isCacheEnable);
}
