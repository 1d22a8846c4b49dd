package com.huawei.featurelayer.sharedfeature.map;

import android.util.Log;

import com.huawei.featurelayer.sharedfeature.map.model.HwCameraPosition;
import com.huawei.featurelayer.sharedfeature.map.model.HwCircleOptions;
import com.huawei.featurelayer.sharedfeature.map.model.HwLatLng;
import com.huawei.featurelayer.sharedfeature.map.model.HwMarker;
import com.huawei.featurelayer.sharedfeature.map.model.HwMarkerOptions;
import com.huawei.featurelayer.sharedfeature.map.model.HwPolyline;
import com.huawei.featurelayer.sharedfeature.map.model.HwPolylineOptions;

/**
 * Class for HwMap
 * 
 */
public class HwMap {
    private static String TAG = "HwMap";

    /**
     * Null when built with the no-argument constructor or with a null map; every method then does
     * nothing and getters return null.
     */
    private IMap mMap;

    public HwMap() {
    }

    /**
     * A null map is accepted and only logged, so the object is still usable but inert.
     */
    public HwMap(IMap map) {
        if (map == null) {
            Log.e(TAG, "error, HwMap map is null");
        }
        mMap = map;
    }

    /**
     * Setting the Positioning Source
     * 
     * @param locationSource
     *            Positioning Source
     */
    public void setLocationSource(HwLocationSource locationSource) {
        // Unlike most setters here, a null map is skipped without a log.
        if (mMap != null) {
            mMap.setLocationSource(locationSource);
        }
    }

    /**
     * Setting the Positioning Source2
     * 
     * @param locationSource2
     *            Positioning Source2
     */
    public void setLocationSource2(HwLocationSource2 locationSource2) {
        if (mMap != null) {
            mMap.setLocationSource2(locationSource2);
        } else {
            Log.e(TAG, "error, setLocationSource mMap is null");
        }
    }

    /**
     * Setting the Controls for the Map Zoom
     * 
     * @param zoomControlsEnabled
     *            whether to display the controls
     */
    public void setZoomControlsEnabled(boolean zoomControlsEnabled) {
        if (mMap != null) {
            mMap.setZoomControlsEnabled(zoomControlsEnabled);
        } else {
            Log.e(TAG, "error, setZoomControlsEnabled mMap is null");
        }
    }

    /**
     * Setting the Controls for the Map Scale
     * 
     * @param scaleControlsEnabled
     *            whether to display the controls
     */
    public void setScaleControlsEnabled(boolean scaleControlsEnabled) {
        if (mMap != null) {
            mMap.setScaleControlsEnabled(scaleControlsEnabled);
        } else {
            Log.e(TAG, "error, setScaleControlsEnabled mMap is null");
        }
    }

    public void setAllGesturesEnabled(boolean allGesturesEnabled) {
        if (mMap != null) {
            mMap.setAllGesturesEnabled(allGesturesEnabled);
        } else {
            Log.e(TAG, "error, setAllGesturesEnabled mMap is null");
        }
    }

    /**
     * Adding a Marker to a Map
     * 
     * @param hwMarkerOptions
     *            Marker to be added
     * @return Marker
     */
    public HwMarker addMarker(HwMarkerOptions hwMarkerOptions) {
        // Returns null when no map is backing this object.
        HwMarker marker = null;
        if (mMap != null) {
            marker = mMap.addMarker(hwMarkerOptions);
        } else {
            Log.e(TAG, "error, addMarker mMap is null");
        }
        return marker;
    }

    /**
     * Removes everything from the backing map; without one it only logs.
     */
    public void clear() {
        if (mMap != null) {
            mMap.clear();
        } else {
            Log.e(TAG, "error, clear mMap is null");
        }
    }

    /**
     * Moving the map to a specified center point.
     * 
     * @param latLng
     *            specified center point.
     * @param distance
     *            specified zoom level
     */
    public void moveCamera(HwLatLng latLng, float distance) {
        // Moves to the point at the given zoom without animation.
        if (mMap != null) {
            mMap.moveCamera(latLng, distance);
        } else {
            Log.e(TAG, "error, moveCamera mMap is null");
        }
    }

    /**
     * Moving the map to a specified center point.
     * 
     * @param latLng
     *            specified center point.
     */
    public void moveCamera(HwLatLng latLng) {
        if (mMap != null) {
            mMap.moveCamera(latLng);
        } else {
            Log.e(TAG, "error, moveCamera changeLatLng mMap is null");
        }
    }

    /**
     * Changing the zoom level of the map to a specified level
     * 
     * @param zoom
     *            the new zoom level
     */
    public void moveCamera(float zoom) {
        if (mMap != null) {
            mMap.moveCamera(zoom);
        } else {
            Log.e(TAG, "error, moveCamera mMap is null");
        }
    }

    /**
     * Moving the map to a specified center point based on the specified zoom
     * level
     * 
     * @param latLng
     *            specified center point.
     * @param distance
     *            specified zoom level
     */
    public void animateCamera(HwLatLng latLng, float distance) {
        if (mMap != null) {
            mMap.animateCamera(latLng, distance);
        } else {
            Log.e(TAG, "error, animateCamera mMap is null");
        }
    }

    /**
     * Animates between two points; the int argument is passed on unchanged to the backing map.
     */
    public void animateCamera(HwLatLng latLng1, HwLatLng latLng2, int distance) {
        if (mMap != null) {
            mMap.animateCamera(latLng1, latLng2, distance);
        } else {
            Log.e(TAG, "error, animateCamera mMap is null");
        }
    }

    /**
     * Moving the camera to a specified center point and zoom within a
     * specified duration, with a callback function
     * 
     * @param latLng
     *            specified center point.
     * @param distance
     *            specified zoom
     * @param duration
     *            specified duration
     * @param hwCancelableCallback
     *            a callback function
     */
    public void animateCamera(HwLatLng latLng, float distance, long duration,
            HwCancelableCallback hwCancelableCallback) {
        if (mMap != null) {
            mMap.animateCamera(latLng, distance, duration, hwCancelableCallback);
        } else {
            Log.e(TAG, "error, animateCamera mMap is null");
        }
    }

    /**
     * Obtaining a Map Screenshot
     * 
     * @param listener
     *            screenshot listener
     */
    public void getMapScreenShot(HwOnMapScreenShotListener listener) {
        if (mMap != null) {
            mMap.getMapScreenShot(listener);
        } else {
            Log.e(TAG, "error, getMapScreenShot mMap is null");
        }
    }

    /**
     * Setting a Listener that Listens for Map Loading
     * 
     * @param hwOnMapLoadedListener
     *            callback that is called when the map has been loaded.
     */
    public void setOnMapLoadedListener(HwOnMapLoadedListener hwOnMapLoadedListener) {
        if (mMap != null) {
            mMap.setOnMapLoadedListener(hwOnMapLoadedListener);
        } else {
            Log.e(TAG, "error, setOnMapLoadedListener mMap is null");
        }
    }

    /**
     * Obtaining the current position of the camera
     * 
     * @return current position
     */
    public HwCameraPosition getCameraPosition() {
        // Null when there is no backing map, so callers must check the result.
        HwCameraPosition cameraPosition = null;
        if (mMap != null) {
            cameraPosition = mMap.getCameraPosition();
        } else {
            Log.e(TAG, "error, getCameraPosition mMap is null");
        }

        return cameraPosition;
    }

    /**
     * Setting Visibility of My Location
     * 
     * @param myLocationEnabled
     *            My Location Enabled
     */
    public void setMyLocationEnabled(boolean myLocationEnabled) {
        if (mMap != null) {
            mMap.setMyLocationEnabled(myLocationEnabled);
        } else {
            Log.e(TAG, "error, setMyLocationEnabled mMap is null");
        }
    }

    /**
     * Setting a Listener for Camera Changes
     * 
     * @param changeListener
     *            Camera Change Listener
     */
    public void setOnCameraChangeListener(HwOnCameraChangeListener changeListener) {
        if (mMap != null) {
            mMap.setOnCameraChangeListener(changeListener);
        } else {
            Log.e(TAG, "error, setOnCameraChangeListener mMap is null");
        }
    }

    /**
     * Setting the Map Zoom control gesture
     * 
     * @param zoomGesturesEnabled
     *            zoomGesturesEnabled
     */
    public void setZoomGesturesEnabled(boolean zoomGesturesEnabled) {
        if (mMap != null) {
            mMap.setZoomGesturesEnabled(zoomGesturesEnabled);
        } else {
            Log.e(TAG, "error, setZoomGesturesEnabled mMap is null");
        }
    }

    /**
     * Setting the Map Scroll control gesture
     * 
     * @param scrollGesturesEnabled
     *            scrollGesturesEnabled
     */
    public void setScrollGesturesEnabled(boolean scrollGesturesEnabled) {
        if (mMap != null) {
            mMap.setScrollGesturesEnabled(scrollGesturesEnabled);
        } else {
            Log.e(TAG, "error, setScrollGesturesEnabled mMap is null");
        }
    }

    /**
     * Setting the spacing between the bottom of the logo and the bottom
     * of the map
     * 
     * @param padding
     *            padding
     */
    public void setLogoBottomMargin(int padding) {
        if (mMap != null) {
            mMap.setLogoBottomMargin(padding);
        } else {
            Log.e(TAG, "error, setLogoBottomMargin mMap is null");
        }
    }

    /**
     * Setting the status of a button that returns to the current position on
     * the map
     * 
     * @param enabled
     *            Enabled or not
     */
    public void setMyLocationButtonEnabled(boolean enabled) {
        if (mMap != null) {
            mMap.setMyLocationButtonEnabled(enabled);
        } else {
            Log.e(TAG, "error, setMyLocationButtonEnabled mMap is null");
        }

    }

    /**
     * Silently does nothing without a map, since it may be called every frame.
     */
    public void runOnDrawFrame() {
        if (mMap != null) {
            mMap.runOnDrawFrame();
        }
    }

    /*
     * Setting a Map Click Listener
     * 
     * @param listener Map Click Listener
     */
    public void setOnMapClickListener(HwOnMapClickListener listener) {
        // Without a map the listener is dropped and nothing is logged.
        if (mMap != null) {
            mMap.setOnMapClickListener(listener);
        }
    }

    /**
     * Setting a Map Long Click Listener
     * 
     * @param listener
     *            Map Long Click Listener
     */
    public void setOnMapLongClickListener(HwOnMapLongClickListener listener) {
        if (mMap != null) {
            mMap.setOnMapLongClickListener(listener);
        } else {
            Log.e(TAG, "error, setOnMapLongClickListener mMap is null");
        }
    }

    /**
     * Setting a Marker Click Listener
     * 
     * @param listener
     *            Marker Click Listener
     */
    public void setOnMarkerClickListener(HwOnMarkerClickListener listener) {
        // Without a map the listener is dropped and nothing is logged.
        if (mMap != null) {
            mMap.setOnMarkerClickListener(listener);
        }
    }

    /**
     * The added circle is not returned to the caller.
     */
    public final void addCircle(HwCircleOptions hwCircleOptions) {
        if (mMap != null) {
            mMap.addCircle(hwCircleOptions);
        } else {
            // The log text names a different method from this one.
            Log.e(TAG, "error, getUiSettings mMap is null");
        }
    }

    /**
     * Null when there is no backing map.
     */
    public final HwPolyline addPolyline(HwPolylineOptions polylineOptions) {
        HwPolyline polyline = null;
        if (mMap != null) {
            polyline = mMap.addPolyline(polylineOptions);
        } else {
            Log.e(TAG, "error, addPolyline mMap is null");
        }

        return polyline;
    }

    public void setRotateGesturesEnabled(boolean rotateEnabledParam) {
        if (mMap != null) {
            mMap.setRotateGesturesEnabled(rotateEnabledParam);
        } else {
            // The log text names a different method from this one.
            Log.e(TAG, "error, setOnMapLongClickListener mMap is null");
        }
    }
}
