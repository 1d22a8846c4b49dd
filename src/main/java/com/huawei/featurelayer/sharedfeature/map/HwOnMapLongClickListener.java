package com.huawei.featurelayer.sharedfeature.map;

import com.huawei.featurelayer.sharedfeature.map.model.HwLatLng;

/**
 * Called with the map position that was long pressed.
 */
public interface HwOnMapLongClickListener {

	/**
	 * latLng is a map coordinate, not a screen position in pixels.
	 */
	void onMapLongClick(HwLatLng latLng);
}
