package com.huawei.featurelayer.sharedfeature.map.model;

/**
 * Implemented by the loaded feature and read through HwCameraPosition.
 */
public interface ICameraPosition {
    /**
     * Returns the location that the camera is pointing at.
     *
     * @return latLng
     */
    public HwLatLng getTarget();

    /**
     * Returns the zoom level of the camera.
     *
     * @return zoom
     */
    public float getZoom();
}
