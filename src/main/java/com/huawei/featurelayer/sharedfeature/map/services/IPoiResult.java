package com.huawei.featurelayer.sharedfeature.map.services;

/**
 * Paging data of a point-of-interest search result.
 */
public interface IPoiResult {

	void setPoiResult(Object poiResult);

	HwQuery getQuery();

	/**
	 * Number of result pages for the query's page size.
	 */
	int getPageCount();
}
