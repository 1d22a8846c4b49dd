package com.example.android.notepad.feature;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.example.android.notepad.reminder.RemindUtils;
import com.huawei.android.os.SystemPropertiesEx;

/**
 * Feature switches read from system properties.
 */
public final class FeatureSupport {
    /**
     * Whether the lite shortcut feature is enabled.
     */
    public static final boolean shortcutLite = SystemPropertiesEx.getBoolean("ro.feature.notepad.shortcut_lite", true);

    /**
     * Whether location reminders are enabled.
     */
    public static final boolean locationReminder = SystemPropertiesEx.getBoolean(
            "ro.feature.notepad.location_reminder", true);

    /**
     * Whether handwriting is enabled.
     */
    public static final boolean handwriting = SystemPropertiesEx.getBoolean("ro.feature.notepad.handwriting", true);

    // -1 = not yet checked, 1 = supported, 0 = not supported
    private static int quickNoteState = -1;
    
    /**
     * Whether this is an EMUI lite build.
     */
    public static final boolean emuiLite = SystemPropertiesEx.getBoolean("ro.build.hw_emui_lite.enable", false);

    private static String quickNoteConfig = "";

    /**
     * check whether quick note is supported
     *
     * @param context App context
     * @return boolean
     */
    public static boolean supportsQuickNote(Context context) {
        // The result is cached after the first call, so later changes to the property or to
        // installed packages are not seen until the process restarts; the check is also
        // unsynchronized, so concurrent first calls may each compute it.
        if (quickNoteState == -1) {
            if (TextUtils.isEmpty(quickNoteConfig)) {
                // A missing property defaults to "false", so quick note stays off.
                quickNoteConfig = SystemPropertiesEx.get("ro.config.quicknote", "false");
            }
            boolean isSupportQuickNoteConfig = "true".equals(quickNoteConfig);
            boolean isMainlandVersion = RemindUtils.isMainlandBuildVersion();
            boolean isInstallHiAi = isPackageInstalled(context, "com.huawei.hiai");
            // All three must hold: the property must read exactly "true", the build must be
            // mainland, and the package must be installed.
            quickNoteState = isSupportQuickNoteConfig && isMainlandVersion && isInstallHiAi ? 1 : 0;
        }
        return quickNoteState == 1;
    }

    /**
     * check isPackageInstalled
     *
     * @param context     App context
     * @param packageName package name
     * @return boolean
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
        boolean isInstall = false;
        // A null context or empty name counts as not installed rather than throwing.
        if (!TextUtils.isEmpty(packageName) && context != null) {
            try {
                // NameNotFoundException means the package is absent and leaves the result false.
                if (context.getPackageManager().getApplicationInfo(packageName, 0) != null) {
                    isInstall = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // do nothing
            }
        }
        return isInstall;
    }
}
