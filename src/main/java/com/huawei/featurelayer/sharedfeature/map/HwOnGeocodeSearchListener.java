/*
 * Callback pair for geocoding: the reverse search delivers the address found for a point, and the
 * forward search delivers the point found for an address.
 */
package com.huawei.featurelayer.sharedfeature.map;

import com.huawei.featurelayer.sharedfeature.map.services.HwGeocodeResult;
import com.huawei.featurelayer.sharedfeature.map.services.HwRegeocodeResult;

/**
 * Receives geocoding results; rCode 1000 means success.
 */
public interface HwOnGeocodeSearchListener {

	void onRegeocodeSearched(HwRegeocodeResult result, int rCode);

	void onGeocodeSearched(HwGeocodeResult result, int rCode);
}
