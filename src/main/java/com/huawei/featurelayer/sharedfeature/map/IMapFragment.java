package com.huawei.featurelayer.sharedfeature.map;

import android.app.Fragment;

/**
 * Map fragment implemented by the loaded feature; HwMapFragment forwards to it.
 */
public interface IMapFragment {

	Fragment getMapFragment();

	/**
	 * HwMap wrapper of the map shown in the fragment returned by getMapFragment.
	 */
	HwMap getMap();
}
