package com.huawei.featurelayer.sharedfeature.map.model;

import java.util.List;

/**
 * Contract the loaded feature fulfils for HwPolylineOptions; each builder returns the options
 * object for chaining.
 */
public interface IPolylineOptions
{

    /**
     * @param obj for polylineOptions to set
     */
    public void setPolylineOptions(Object obj);

    /**
     * @return the object polylineOptions
     */
    public Object getPolylineOptions();

    /**
     * @param width the width to set
     * @return the object of HwPolylineOptions
     */
    public HwPolylineOptions width(float width);

    /**
     * @param color the color to set
     * @return the object of HwPolylineOptions
     */
    public HwPolylineOptions color(int color);

    /**
     * @param isDottedLine isDottedLine to set
     * @return the object of HwPolylineOptions
     */
    public HwPolylineOptions setDottedLine(boolean isDottedLine);

    /**
     * @param points the points to set
     * @return the object of HwPolylineOptions
     */
    public HwPolylineOptions addAll(Iterable<HwLatLng> points);

    /**
     * @param colors the colors to set
     * @return the object of HwPolylineOptions
     */
    public HwPolylineOptions colorValues(List<Integer> colors);

    /**
     * @param point the point to add
     * @return the object of HwPolylineOptions
     */
    public HwPolylineOptions add(HwLatLng point);
}
