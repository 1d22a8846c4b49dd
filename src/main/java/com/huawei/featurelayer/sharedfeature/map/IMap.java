/*
 * Declares the map operations a loaded map implementation must provide: location display and
 * source, gesture and on-screen control switches, instant and animated camera placement,
 * polylines, markers and circles, clearing, click, long-click, camera, load and screenshot
 * listeners, and a per-frame hook. The interface holds no state and enforces no call order.
 */
package com.huawei.featurelayer.sharedfeature.map;

import com.huawei.featurelayer.sharedfeature.map.model.HwCameraPosition;
import com.huawei.featurelayer.sharedfeature.map.model.HwCircleOptions;
import com.huawei.featurelayer.sharedfeature.map.model.HwLatLng;
import com.huawei.featurelayer.sharedfeature.map.model.HwMarker;
import com.huawei.featurelayer.sharedfeature.map.model.HwMarkerOptions;
import com.huawei.featurelayer.sharedfeature.map.model.HwPolyline;
import com.huawei.featurelayer.sharedfeature.map.model.HwPolylineOptions;

public interface IMap {

	void setMyLocationEnabled(boolean isEnabled);

	void setMyLocationButtonEnabled(boolean isEnabled);

	void setLocationSource(HwLocationSource locationSource);

	void setLocationSource2(HwLocationSource2 locationSource);


	void setAllGesturesEnabled(boolean isEnabled);

	void setRotateGesturesEnabled(boolean isEnabled);

	void setScrollGesturesEnabled(boolean isEnabled);

	void setZoomControlsEnabled(boolean isEnabled);

	void setZoomGesturesEnabled(boolean isEnabled);

	void setScaleControlsEnabled(boolean isEnabled);

	void setLogoBottomMargin(int margin);

	void moveCamera(HwLatLng latlng);

	/**
	 * Zoom-only overload; moveCamera also accepts a point alone or a point with a zoom.
	 */
	void moveCamera(float zoom);

	void moveCamera(HwLatLng latlng, float zoom);

	void animateCamera(HwLatLng latlng, float zoom);

	void animateCamera(HwLatLng latlng, float zoom, long speed,
                           HwCancelableCallback callback);

	/**
	 * Unlike the other animateCamera overloads, this one takes a start and end point and an int
	 * time, with no zoom.
	 */
	void animateCamera(HwLatLng startPoint, HwLatLng endPoint, final int time);

	HwCameraPosition getCameraPosition();

	HwPolyline addPolyline(HwPolylineOptions options);

	HwMarker addMarker(HwMarkerOptions options);

    /**
     * Unlike addPolyline and addMarker, this returns nothing, so callers get no handle to the
     * added circle.
     */
    void addCircle(HwCircleOptions options);

	void clear();

	void setOnMapClickListener(HwOnMapClickListener listener);

	void setOnCameraChangeListener(
			HwOnCameraChangeListener listener);

	void setOnMarkerClickListener(
			HwOnMarkerClickListener listener);

    void setOnMapLongClickListener(HwOnMapLongClickListener listener);

	void setOnMapLoadedListener(HwOnMapLoadedListener listener);

	/**
	 * The screenshot arrives through the listener, since the method itself returns nothing.
	 */
	void getMapScreenShot(HwOnMapScreenShotListener listener);

	void runOnDrawFrame();

}
