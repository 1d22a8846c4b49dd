package com.huawei.featurelayer.sharedfeature.map;

/**
 * A source of "my location" for the map: activated with the listener it reports to.
 */
public interface HwLocationSource {

	void activate(HwOnLocationChangedListener listener);

	/**
	 * Ends reports to the listener given in activate.
	 */
	void deactivate();
}
