/*
 * Declares the location result that HwMapLocation forwards to, with the same location type codes;
 * HwMapLocation supplies fallbacks only when no implementation is present, never in place of
 * values an implementation returns.
 */
package com.huawei.featurelayer.sharedfeature.map.location;

import android.os.Bundle;

public interface IMapLocation {

	int LOCATION_TYPE_INVALID = -1;
	int LOCATION_TYPE_ERROR = 0;
	int LOCATION_TYPE_GPS = 1;
	int LOCATION_TYPE_LAST_TIME = 2;
	int LOCATION_TYPE_CACHE = 4;
	int LOCATION_TYPE_WIFI = 5;
	int LOCATION_TYPE_BASE_STATION = 6;
	int LOCATION_TYPE_OFFLINDE_MODE = 8;

	int getErrorCode();

	String getProvince();

	double getLatitude();

	double getLongitude();

	String getErrorInfo();

	String getCity();

	String getDistrict();

	String getCityCode();

	String getProvider();

	int getSuccessCode();

	String getAddress();

	String getDescription();

	Object getAMapLocation();

	Bundle getExtras();

	int getLocationType();
}
