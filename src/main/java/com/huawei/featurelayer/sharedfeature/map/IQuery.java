/*
 * Set up through one of two init forms, the second also taking a city, and then tuned by the
 * setters before getQuery hands back the feature's own query object.
 */
package com.huawei.featurelayer.sharedfeature.map;

import com.huawei.featurelayer.sharedfeature.map.services.HwLatLonPoint;

/**
 * Search conditions of a point-of-interest query, held by the loaded feature.
 */
public interface IQuery {

	void init(String queryString, String poiType);

	void init(String queryString, String poiType, String city);

	Object getQuery();

	void setQuery(Object query);

	void setCityLimit(boolean isCityLimit);

	void setDistanceSort(boolean isDistanceSort);

	void setLocation(HwLatLonPoint location);

	String getQueryString();

	void setPageNum(int pageNum);

	void setPageSize(int pageSize);

	void setBuilding(String building);
}
