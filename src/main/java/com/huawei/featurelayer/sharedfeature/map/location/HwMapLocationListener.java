package com.huawei.featurelayer.sharedfeature.map.location;

/**
 * Receives each location reported by HwMapLocationClient.
 */
public interface HwMapLocationListener {

	/**
	 * location is the newest fix; one call comes per reported update.
	 */
	void onLocationChanged(HwMapLocation location);
}
