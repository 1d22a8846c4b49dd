/*
 * Holds integer resource identifiers for the download dialog's message and button strings, which
 * FeatureFrameworkDownloaderDialog passes to Context.getString.
 */
package com.huawei.featurelayer.featureloader;

/**
 * resource Class
 * 
 */
public final class R$string {
    public static final int download_featureFramework_cancel = 2131230936;
    public static final int download_featureFramework_install = 2131230937;
    public static final int download_featureFramework_update = 2131230938;
    public static final int install_featureFramework_message = 2131230976;
    public static final int update_featureFramework_message = 2131231166;
}
