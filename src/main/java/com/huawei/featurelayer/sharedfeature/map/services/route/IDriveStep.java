package com.huawei.featurelayer.sharedfeature.map.services.route;

import com.huawei.featurelayer.sharedfeature.map.services.HwLatLonPoint;

import java.util.List;

/**
 * One step of a driving path, wrapped by HwDriveStep.
 */
public interface IDriveStep {

	void setDriveStep(Object obj);

	Object getDriveStep();

	String getRoad();

	String getAction();

	List<HwLatLonPoint> getPolyline();

	/**
	 * Traffic segments along this step's polyline, each with its own status.
	 */
	List<HwTMC> getTMCs();

	String getInstruction();
}
