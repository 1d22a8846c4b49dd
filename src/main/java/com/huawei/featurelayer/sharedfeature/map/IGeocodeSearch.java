package com.huawei.featurelayer.sharedfeature.map;

import android.content.Context;

import com.huawei.featurelayer.sharedfeature.map.services.HwLatLonPoint;

/**
 * Asynchronous reverse geocoding; the result is delivered to the listener.
 */
public interface IGeocodeSearch {

	void init(Context context);

	/**
	 * Returns at once; the address arrives on the listener set with setOnGeocodeSearchListener.
	 */
	void getFromLocationAsyn(HwLatLonPoint point, float radius, int type);

	void setOnGeocodeSearchListener(HwOnGeocodeSearchListener listener);
}
