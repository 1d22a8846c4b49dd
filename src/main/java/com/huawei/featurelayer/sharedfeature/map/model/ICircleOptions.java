package com.huawei.featurelayer.sharedfeature.map.model;

/**
 * Circle options kept by the loaded feature; builders return the wrapper for chaining.
 */
public interface ICircleOptions {

	/**
	 * Replaces the feature's object that the builder methods below change.
	 */
	void setCircleOptions(Object obj);

	Object getCircleOptions();

	/**
	 * Each builder returns the wrapper so calls chain, for example
	 * center(p).radius(100).fillColor(c).
	 */
	HwCircleOptions center(HwLatLng latLng);

	HwCircleOptions radius(double radius);

	HwCircleOptions strokeColor(int color);

	HwCircleOptions strokeWidth(float width);

	HwCircleOptions fillColor(int color);
}
