package com.huawei.featurelayer.sharedfeature.map.model;

/**
 * A polyline drawn on the map by the loaded feature.
 */
public interface IPolyline {

	void setPolyline(Object obj);

	/**
	 * Takes this line off the map.
	 */
	void remove();
}
