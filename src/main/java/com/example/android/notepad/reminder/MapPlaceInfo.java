package com.example.android.notepad.reminder;

/**
 * A place picked on the map for a reminder: its name, its position (X is the longitude, Y the
 * latitude), the reminder radius in meters and the reminder type.
 */
public class MapPlaceInfo {
    /**
     * Plain holder with no checks. A fresh instance has a null name and zero position, radius and
     * type.
     */
    private String mPositionName;
    /**
     * Longitude; mPositionY is the latitude, so keep that order when building a point.
     */
    private double mPositionX;
    private double mPositionY;
    /**
     * In meters.
     */
    private float mRadius;
    private int mMapType;

    public String getPositionName() {
        return mPositionName;
    }

    public void setPositionName(String positionName) {
        mPositionName = positionName;
    }

    public double getPositionX() {
        return mPositionX;
    }

    public void setPositionX(double positionX) {
        mPositionX = positionX;
    }

    public double getPositionY() {
        return mPositionY;
    }

    public void setPositionY(double positionY) {
        mPositionY = positionY;
    }

    public float getRadius() {
        return mRadius;
    }

    public void setRadius(float radius) {
        mRadius = radius;
    }

    public int getMapType() {
        return mMapType;
    }

    public void setMapType(int mapType) {
        mMapType = mapType;
    }
}
