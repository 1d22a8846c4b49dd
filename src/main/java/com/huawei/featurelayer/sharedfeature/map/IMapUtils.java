package com.huawei.featurelayer.sharedfeature.map;

import android.content.Context;

import com.huawei.featurelayer.sharedfeature.map.model.HwLatLng;

/**
 * Map helpers of the loaded feature, reached through HwMapUtils.
 */
public interface IMapUtils {

	/**
	 * Opens navigation to destination, starting from the given context.
	 */
	void openMapNavi(HwLatLng destination, Context context);

	void getLatestMapApp(Context context);

	/**
	 * Distance in meters between the two points.
	 */
	float calculateLineDistance(HwLatLng latLng1, HwLatLng latLng2);
}
