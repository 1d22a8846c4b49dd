/*
 * Holds final int identifiers for string resources, one per name; other code refers to a resource
 * by these names rather than by the numeric values.
 */
package com.huawei.featurelayer.sharedfeature.map.sdk;

public final class R$string {
    public static final int com_huawei_featurelayer_sharedfeature_map = 0x7f080099;
    public static final int download_featureFramework_cancel = 0x7f0800d8;
    public static final int download_featureFramework_install = 0x7f0800d9;
    public static final int download_featureFramework_update = 0x7f0800da;
    public static final int install_featureFramework_message = 0x7f080100;
    public static final int update_featureFramework_message = 0x7f0801be;
}
