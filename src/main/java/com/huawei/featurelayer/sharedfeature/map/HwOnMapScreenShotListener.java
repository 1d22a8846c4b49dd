package com.huawei.featurelayer.sharedfeature.map;

import android.graphics.Bitmap;

/**
 * Receives the screenshot asked for with getMapScreenShot.
 */
public interface HwOnMapScreenShotListener {

	/**
	 * bitmap holds the map as drawn when the shot was taken.
	 */
	void onMapScreenShot(Bitmap bitmap);
}
