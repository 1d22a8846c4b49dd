package com.huawei.featurelayer.sharedfeature.map;

/**
 * Second form of the map's location source, set with setLocationSource2.
 */
public interface HwLocationSource2 {

	void activate(HwOnLocationChangedListener listener);

	/**
	 * Ends reports to the listener given in activate.
	 */
	void deactivate();
}
