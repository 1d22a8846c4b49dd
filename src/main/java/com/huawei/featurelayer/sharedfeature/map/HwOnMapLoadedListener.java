package com.huawei.featurelayer.sharedfeature.map;

/**
 * Called once the map has finished loading.
 */
public interface HwOnMapLoadedListener {

	/**
	 * Work that needs the fully loaded map belongs after this call.
	 */
	void onMapLoaded();
}
