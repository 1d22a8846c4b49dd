package com.huawei.featurelayer.featureframework.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * A Entry to start install or update FeatureFramework APK
 */
public class FeatureFrameworkDownloaderEntry {
    private static final String TAG = "FFD";

    /**
     * open AppMarket to download or update FeatureFramework APK
     * 
     * @param context
     *            Application context
     * @param packageName
     *            packageName of the apk
     */
    public static void downloadApk(Context context, String packageName) {
        // Opens the package's details page through the app market scheme.
        Uri uri = Uri.parse("appmarket://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Restricted to the app market package; if it is not installed the start fails and is only
        // logged.
        intent.setPackage("com.huawei.appmarket");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "App Market is not found");
        }
    }
}
