/*
 * Declares a point-of-interest search: initialization with a Context and an optional HwQuery,
 * three ways to set the query, a bound, two listener setters, and searchPOIAsyn, which returns
 * nothing.
 */
package com.huawei.featurelayer.sharedfeature.map;

import android.content.Context;

import com.huawei.featurelayer.sharedfeature.map.services.HwQuery;
import com.huawei.featurelayer.sharedfeature.map.services.HwSearchBound;

public interface IPoiSearch {

	void init(Context context);

	void init(Context context, HwQuery query);

	void setQuery(HwQuery query);

	void setQuery(String keyWord, String ownerId);

	void setQuery(String keyWord, String ownerId, String extension);

	void setOnPoiSearchListener(HwOnPoiSearchListener linstener);

    void setOnPoiSearchListener2(HwOnPoiSearchListener linstener);

	void setBound(HwSearchBound bound);

	void searchPOIAsyn();

}
