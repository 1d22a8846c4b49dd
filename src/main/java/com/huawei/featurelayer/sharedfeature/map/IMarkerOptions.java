package com.huawei.featurelayer.sharedfeature.map;

import android.graphics.Bitmap;

import com.huawei.featurelayer.sharedfeature.map.model.HwLatLng;

/**
 * Marker options kept by the loaded feature; every setter replaces the earlier value.
 */
public interface IMarkerOptions {

	/**
	 * The loaded feature's own options object; each setter below changes it.
	 */
	Object getMarkerOptions();

	void position(HwLatLng latLng);

	void icon(Bitmap icon);

	/**
	 * The offsets place the icon relative to the marker's position point.
	 */
	void anchor(float xoffset, float yoffset);

	void title(String title);

	void snippet(String snippet);

	void visible(boolean visible);

	HwLatLng getPosition();
}
