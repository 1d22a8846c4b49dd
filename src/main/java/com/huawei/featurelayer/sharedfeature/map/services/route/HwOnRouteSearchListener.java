package com.huawei.featurelayer.sharedfeature.map.services.route;

/**
 * Receives the result of calculateDriveRouteAsyn; rCode 1000 means success.
 */
public interface HwOnRouteSearchListener {

	/**
	 * Any other rCode means the search failed; check it before reading result.
	 */
	void onDriveRouteSearched(HwDriveRouteResult result, int rCode);
}
