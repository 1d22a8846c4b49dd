package com.huawei.featurelayer.sharedfeature.map;

import com.huawei.featurelayer.sharedfeature.map.model.HwLatLng;

/**
 * Called with the map position that was tapped.
 */
public interface HwOnMapClickListener {

	/**
	 * latLng is a map coordinate, not a screen position in pixels.
	 */
	void onMapClick(HwLatLng latLng);
}
