package com.example.android.notepad.quicknote.floatwindow;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;

import com.example.android.notepad.util.NotepadUtils;
import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.os.VibratorEx;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The helper class for Haptic Feedback.
 */
public class HapticHelper {
    /**
     * The log tag for this class.
     */
    private static final String TAG = HapticHelper.class.getSimpleName();

    /**
     * Whether VibratorEx supports each haptic id, filled on first use of that id.
     */
    private static final Map<String, Boolean> vibrationSupportCache = new HashMap<>(3);

    /**
     * Get shared preferences of app.
     *
     * @param context The context of application.
     * @return Return the shared preferences corresponding to the application.
     */
    private static SharedPreferences getPrefs(Context context) {
        return NotepadUtils.getAppContext(context).getSharedPreferences("quick_note", Context.MODE_PRIVATE);
    }

    /**
     * Check into the quick note switch whether it is on or off.
     *
     * @param context The context of application.
     * @return Return true if the quick note switch is on. Otherwise return false.
     */
    public static boolean isQuickNoteSwitchOn(Context context) {
        SharedPreferences prefs = getPrefs(context);
        // A missing key counts as off.
        boolean isOn = prefs.getBoolean("quick_note_switch", false);
        FloatWindowLog.d(TAG, "isShowEntrance = " + isOn);
        return isOn;
    }

    /**
     * Check into the float window whether is hide or not.
     *
     * @param context The context of application.
     * @return Return true if the float window is hide mode. Otherwise return false if display mode.
     */
    protected static boolean isHideFloatWindow(Context context) {
        SharedPreferences prefs = getPrefs(context);
        boolean isShowBackground =
                prefs.getBoolean("hide_entrance_switch", false);
        FloatWindowLog.d(TAG, "isHideFloatWindow = " + isShowBackground);
        return isShowBackground;
    }

    /**
     * Check into the float window whether display position is right or not.
     *
     * @param context The context of application.
     * @return Return true if the float window display position is right. Otherwise return false.
     */
    public static boolean isRightPosition(Context context) {
        SharedPreferences prefs = getPrefs(context);
        // Position 1, which is also the default, means the right side. Any other value means left.
        int quickNotePosition = prefs.getInt("entrance_posistion", 1);
        FloatWindowLog.d(TAG, "quickNotePosition: " + quickNotePosition);
        return quickNotePosition == 1;
    }

    /**
     * Use to system vibrate.
     *
     * @param haptic       Haptic Feedback id.
     * @param vibrator     The vibrator of system.
     */
    public static void performHapticOrVibrate(String haptic, Vibrator vibrator) {
        // Support is checked once per id and then cached. Unsupported ids fall back to a 35 ms
        // vibration, which needs a non-null vibrator.
        final Boolean isSupport = vibrationSupportCache.get(haptic);
        boolean support = (isSupport != null)
                ? isSupport : new VibratorEx().isSupportHwVibrator(haptic);

        if (isSupport == null) {
            vibrationSupportCache.put(haptic, support);
        }

        boolean performed = support;
        if (performed) {
            new VibratorEx().setHwVibrator(haptic);
        }

        if (!performed) {
            vibrator.vibrate(35L);
        }
    }

    /**
     * Get current activity name.
     *
     * @return Return current activity name. If it is exception return null reference.
     */
    public static String getCurrentActivityName() {
        try {
            // Only the top task is requested. Any exception or missing data yields null, which the
            // caller treats as no match.
            List<ActivityManager.RunningTaskInfo> runningTasks = ActivityManagerEx.getTasks(1);
            if (runningTasks != null && runningTasks.size() > 0) {
                ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(0);
                if (runningTaskInfo != null && runningTaskInfo.topActivity != null) {
                    return runningTaskInfo.topActivity.getClassName();
                }
            }
        } catch (Exception e) {
            FloatWindowLog.e(TAG, "getCurrentActivity: Exception");
        }

        return null;
    }
}
