package com.huawei.featurelayer.sharedfeature.map.services.route;

import com.huawei.featurelayer.sharedfeature.map.services.HwLatLonPoint;

import java.util.List;

/**
 * Driving route result of the loaded feature, wrapped by HwDriveRouteResult.
 */
public interface IDriveRouteResult {

	void setDriveRouteResult(Object inner);

	/**
	 * The candidate paths from getStartPos to getTargetPos.
	 */
	List<HwDrivePath> getPaths();

	HwLatLonPoint getStartPos();

	HwLatLonPoint getTargetPos();
}
