package com.huawei.featurelayer.sharedfeature.map.services;

/**
 * One point of interest found by a search: its id, position, name and address, and the city it
 * lies in.
 */
public class HwPoiItem {
    private String mPoiId;
    private HwLatLonPoint mLatLonPoint;
    private String mTitle;
    private String mSnippet;
    /**
     * Not set by the constructor; stays null until setCityName is called.
     */
    private String mCityName;

    public HwPoiItem(String poiId, HwLatLonPoint latLonPoint, String title, String snippet) {
        mPoiId = poiId;
        mLatLonPoint = latLonPoint;
        mTitle = title;
        mSnippet = snippet;
    }

    public String getPoiId() {
        return mPoiId;
    }

    public HwLatLonPoint getLatLonPoint() {
        return mLatLonPoint;
    }

    /**
     * The name of the place.
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * The address of the place.
     */
    public String getSnippet() {
        return mSnippet;
    }

    public String getCityName() {
        return mCityName;
    }

    public void setCityName(String cityName) {
        mCityName = cityName;
    }

    @Override
    public String toString() {
        // Only the name, for lists that show items through toString; null when there is no title.
        return mTitle;
    }
}
