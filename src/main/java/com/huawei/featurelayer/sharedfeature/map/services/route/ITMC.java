package com.huawei.featurelayer.sharedfeature.map.services.route;

import com.huawei.featurelayer.sharedfeature.map.services.HwLatLonPoint;

import java.util.List;

/**
 * A traffic segment of a driving step: its status and its points.
 */
public interface ITMC {

	/**
	 * Traffic status of this segment, as text supplied by the feature.
	 */
	String getStatus();

	void setTMC(Object tmc);

	List<HwLatLonPoint> getPolyline();
}
