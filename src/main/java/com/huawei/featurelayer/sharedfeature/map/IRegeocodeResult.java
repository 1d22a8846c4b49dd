package com.huawei.featurelayer.sharedfeature.map;

import com.huawei.featurelayer.sharedfeature.map.services.HwPoiItem;

import java.util.List;

/**
 * Result of a reverse geocoding request: the address found for a point.
 */
public interface IRegeocodeResult {

	String getFormatAddress();

	String getProvince();

	String getCity();

	String getDistrict();

	/**
	 * Coordinates of the point the address was found for.
	 */
	double getLatitude();

	double getLongitude();

	List<HwPoiItem> getPoiItems();

	String getCityCode();
}
