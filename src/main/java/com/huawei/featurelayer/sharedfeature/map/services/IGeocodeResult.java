package com.huawei.featurelayer.sharedfeature.map.services;

/**
 * Result of a geocoding request: the point found for an address.
 */
public interface IGeocodeResult {

	/**
	 * Point found for the address; getFormatAddress gives the matched address text.
	 */
	double getLatitude();

	double getLongitude();

	String getFormatAddress();

	String getCity();
}
