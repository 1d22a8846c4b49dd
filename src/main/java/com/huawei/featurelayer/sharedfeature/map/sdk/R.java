package com.huawei.featurelayer.sharedfeature.map.sdk;

public final class R {
}
