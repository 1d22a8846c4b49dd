package com.huawei.featurelayer.sharedfeature.map;

import android.content.Context;

import com.huawei.featurelayer.sharedfeature.map.model.HwLatLng;

/**
 * Converts a coordinate from another coordinate system into the map's own.
 */
public interface ICoordinateConverter {

	void init(Context context);

	void from(HwCoordType type);

	void coord(HwLatLng latLng);

	/**
	 * init, from and coord set up the converter first; this returns the point in the map's system.
	 */
	HwLatLng convert();
}
