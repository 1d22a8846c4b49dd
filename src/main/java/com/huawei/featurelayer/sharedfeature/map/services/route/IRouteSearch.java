package com.huawei.featurelayer.sharedfeature.map.services.route;

import android.content.Context;

import com.huawei.featurelayer.sharedfeature.map.services.HwLatLonPoint;

import java.util.List;

/**
 * Route search of the loaded feature; results go to the listener.
 */
public interface IRouteSearch {

	void init(Context context);

	void setRouteSearchListener(HwOnRouteSearchListener listener);

	/**
	 * Returns at once, and the result goes to the listener. mode picks the route strategy; through
	 * points, avoid polygons and avoidRoad shape the route.
	 */
	void calculateDriveRouteAsyn(HwLatLonPoint fromPoint, HwLatLonPoint toPoint, int mode,
			List<HwLatLonPoint> throughPoints, List<List<HwLatLonPoint>> avoidPolygons, String avoidRoad);
}
