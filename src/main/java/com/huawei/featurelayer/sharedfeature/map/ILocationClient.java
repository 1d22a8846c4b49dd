package com.huawei.featurelayer.sharedfeature.map;

import android.content.Context;

import com.huawei.featurelayer.sharedfeature.map.location.HwMapLocationClientOption;
import com.huawei.featurelayer.sharedfeature.map.location.HwMapLocationListener;

/**
 * Location client of the loaded feature; locations go to the listeners set on it.
 */
public interface ILocationClient {

	void init(Context context);

	void startLocation();

	void stopLocation();

	void onDestroy();

	void setLocationOption(HwMapLocationClientOption option);

	/**
	 * Locations go to this listener once startLocation has run.
	 */
	void setLocationListener(HwMapLocationListener listener);

	/**
	 * Removes a listener that was set with setLocationListener.
	 */
	void unRegisterLocationListener(HwMapLocationListener listener);
}
