package com.huawei.featurelayer.sharedfeature.map;

import com.huawei.featurelayer.sharedfeature.map.location.HwMapLocation;

/**
 * Location change listener of the loaded feature, wrapped by HwOnLocationChangedListener.
 */
public interface IOnLocationChangedListener {

	/**
	 * listener is the loaded feature's own object, typed as Object.
	 */
	void setOnLocationChangedListener(Object listener);

	void onLocationChanged(HwMapLocation location);
}
