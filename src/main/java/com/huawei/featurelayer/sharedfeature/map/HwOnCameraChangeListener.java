package com.huawei.featurelayer.sharedfeature.map;

import com.huawei.featurelayer.sharedfeature.map.model.HwCameraPosition;

/**
 * Called while the camera moves and when the move has finished.
 */
public interface HwOnCameraChangeListener {

	/**
	 * Called many times during a move, each time with the camera's current position.
	 */
	void onCameraChange(HwCameraPosition position);

	void onCameraChangeFinish(HwCameraPosition position);
}
