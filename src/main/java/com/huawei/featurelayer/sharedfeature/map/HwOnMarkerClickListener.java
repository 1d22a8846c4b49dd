package com.huawei.featurelayer.sharedfeature.map;

import com.huawei.featurelayer.sharedfeature.map.model.HwMarker;

/**
 * Called when a marker is tapped; returning true consumes the tap.
 */
public interface HwOnMarkerClickListener {

	/**
	 * Returning false leaves the tap to the map's own handling.
	 */
	boolean onMarkerClick(HwMarker marker);
}
