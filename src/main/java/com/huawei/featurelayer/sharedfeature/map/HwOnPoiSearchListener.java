/*
 * Callback pair for place searches: one method receives a whole result, and the other receives a
 * single item looked up on its own.
 */
package com.huawei.featurelayer.sharedfeature.map;

import com.huawei.featurelayer.sharedfeature.map.services.HwPoiItem;
import com.huawei.featurelayer.sharedfeature.map.services.HwPoiResult;

/**
 * Receives point-of-interest search results; rCode 1000 means success.
 */
public interface HwOnPoiSearchListener {

	void onPoiSearched(HwPoiResult result, int rCode);

	void onPoiItemSearched(HwPoiItem item, int rCode);
}
