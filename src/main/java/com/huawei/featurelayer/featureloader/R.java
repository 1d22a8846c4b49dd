package com.huawei.featurelayer.featureloader;

/**
 * resource Class
 * 
 */
public final class R {
}
