package com.huawei.featurelayer.sharedfeature.map;

/**
 * A latitude and longitude pair held by the loaded feature; HwLatLng calls init before use.
 */
public interface ILatLng {

	void init(double latitude, double longitude);

	/**
	 * The loaded feature's own coordinate object; its class is not part of this API.
	 */
	Object getLatLng();
}
