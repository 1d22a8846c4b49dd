package com.huawei.featurelayer.sharedfeature.map;

/**
 * A point used by the search services, held by the loaded feature.
 */
public interface ILatLngPoint {

	void init(double latitude, double longitude);

	/**
	 * The loaded feature's own point object; its class is not part of this API.
	 */
	Object getLatLngPoint();

	double getLatitude();

	double getLongitude();

	void setLatitude(double latitude);

	void setLongitude(double longitude);
}
