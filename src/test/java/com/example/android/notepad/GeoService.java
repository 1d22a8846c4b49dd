package com.example.android.notepad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.example.android.notepad.reminder.RemindUtils;
import com.huawei.ca.standin.GeoAlarmProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemProperties;

import java.lang.reflect.Field;

/**
 * A mainland phone with the context-aware service (com.huawei.ca) installed, whose alarm store is
 * the GeoAlarmProvider stand-in: geo and note reminders are enabled.
 */
final class GeoService {
    private GeoService() {
    }

    static GeoAlarmProvider install(Application app) throws Exception {
        // The locale is overridden before the cached mainland check is cleared, so the next check
        // reads zh/CN rather than an answer kept from an earlier test.
        ShadowSystemProperties.override("ro.product.locale.language", "zh");
        ShadowSystemProperties.override("ro.product.locale.region", "CN");
        forgetMainlandCheck();
        PackageInfo ca = new PackageInfo();
        // The package is registered under the same name as the provider's authority, so the
        // installed-package check and the provider lookup both find it.
        ca.packageName = GeoAlarmProvider.AUTHORITY;
        shadowOf(app.getPackageManager()).installPackage(ca);
        return Robolectric.setupContentProvider(GeoAlarmProvider.class, GeoAlarmProvider.AUTHORITY);
    }

    /** RemindUtils keeps the mainland check in a static field, which outlives a test. */
    static void forgetMainlandCheck() throws Exception {
        Field cached = RemindUtils.class.getDeclaredField("sIsMainlandBuildVersion");
        cached.setAccessible(true);
        // The field is written with setInt, so it is an int; -1 is put back after every test so no
        // test inherits the previous one's result.
        cached.setInt(null, -1);
    }
}
