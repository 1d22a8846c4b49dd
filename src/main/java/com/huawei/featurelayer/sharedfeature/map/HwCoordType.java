package com.huawei.featurelayer.sharedfeature.map;

/**
 * Coordinate systems a caller can name; the ordinal order is part of the enum's identity, so new
 * values belong at the end.
 */
public enum HwCoordType {
    /**
     * BAIDU coordinate system
     */
    BAIDU,
    /**
     * MAPBAR coordinate system
     */
    MAPBAR,
    /**
     * MAPABC coordinate system
     */
    MAPABC,
    /**
     * SOSOMAP coordinate system
     */
    SOSOMAP,
    /**
     * ALIYUN coordinate system
     */
    ALIYUN,
    /**
     * GOOGLE coordinate system
     */
    GOOGLE,
    /**
     * GPS coordinate system
     */
    GPS;
}
