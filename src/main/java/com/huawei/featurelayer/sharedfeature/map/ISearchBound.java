package com.huawei.featurelayer.sharedfeature.map;

/**
 * A circular search area around a point, range in meters.
 */
public interface ISearchBound {

	/**
	 * Centre point plus range; the search covers the circle they describe.
	 */
	void init(double latitude, double longitude, int range);

	Object getSearchBound();
}
