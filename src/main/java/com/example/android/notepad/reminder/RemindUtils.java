/*
 * Static helpers for the reminder feature: posting a reminder notification with open and dismiss
 * actions, a user agreement dialog whose choice is saved in shared preferences, time formatting
 * and rounding, launching an external navigation app, feature checks and a short wake lock.
 * notifyRemind builds both PendingIntents keyed by the note id and hands the note's folder id to
 * createClickEventIntent through the static foldID, so that field holds whatever the last call
 * with a note set. isMainlandBuildVersion caches its answer in a static for the life of the
 * process. putTimeToCalendar and setBackTimeFromCalendar move an AdjustTimeUtils's fields through
 * a bundle using the same keys.
 */
package com.example.android.notepad.reminder;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.android.notepad.NoteEditor;
import com.example.android.notepad.R;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.data.Noteable;
import com.example.android.notepad.util.NotepadUtils;
import com.huawei.android.os.SystemPropertiesEx;

public class RemindUtils {

    /**
     * 日志记录的TAG
     */
    private static final String TAG = "RemindUtils";
    /**
     * 提醒时间类型
     */
    public static final int TIME_REMIND = 1;

    /**
     * 用户协议
     */
    public static final int USER_AGREEMENT = 12;
    /**
     * 精确位置显示类型
     */
    public static final int PLACE_REMIND = 2;

    /**
     * 退出智能显示
     */
    public static final int INTELLIGENT_OUT = 3;

    /**
     * 便签内容提醒
     */
    public static final int NOTE_REMIND = 5;
    /**
     * Extra key that carries the note id in the dismiss broadcast built by deleteEventIntent.
     */
    public static final String SYNC_DELETE_DIALOG_ID = "delete_dialog_id";
    /**
     * 启动提醒设置界面的Action
     */
    public static final String ACTION_REMINDER_SETUP = "android.notePad.intent.action.ReminderSetupActivity";
    /**
     * 时间提醒设置Action
     */
    public static final String ACTION_TIME_SETUP = "android.notePad.intent.action.TimeSetupActivity";
    /**
     * 激活提醒通知界面的Action
     */
    public static final String ACTION_NOTIFICATIN_DISPLAY = "android.notePad.intent.action.ReminderActivity";
    /**
     * 删除提醒通知的Action
     */
    public static final String ACTIN_NOTIFICATION_DELETE = "android.notePad.intent.action.DeteDialog";
    /**
     * Intent 请求值-0表示新增提醒   1表示更新提醒
     */
    public static final String REMINDER_KEY_REQUEST_TYPE = "request_type";
    public static final String REMINDER_KEY_ROUTE_MODE = "route_mode";
    public static final String REMINDER_KEY_ROUTE_TYPE = "route_type";
    public static final String REMINDER_KEY_LON = "lon";
    public static final String REMINDER_KEY_END_WORKTIME = "end_work_time";
    public static final String REMINDER_KEY_LAT = "lat";
    public static final int REMINDER_VAULE_ADD = 0;
    public static final int REMINDER_VAULE_UPDATE = 1;
    /**
     * 智能提醒
     */
    public static final String INTELLIGENT = "intelligent";
    public static final String REMIND_CONTENT = "content";
    public static final String NOTES_TITLE = "title";
    public static final String ACTION_LOCATION_SETUP = "android.notePad.intent.action.LocationSetupActivity";
    /**
     * 打开通知开关
     */
    public static final int TURN_ON_REMIND = 13;
    private static final String CASERVICE_PACKAGE_NAME = "com.huawei.ca";
    /**
     * Folder id of the note from the last notifyRemind call with a non-null note; read by
     * createClickEventIntent and left unchanged by calls with a null note.
     */
    private static long foldID = 0;
    /**
     * -1 means not computed yet, 1 mainland, 0 not; set once by isMainlandBuildVersion.
     */
    private static int sIsMainlandBuildVersion = -1;


    /**
     * Returns null if creating the named typeface throws, so callers must handle a null result.
     */
    public static Typeface setDefaultTypefaceType() {
        Typeface newTypeface = null;

        try {
            newTypeface = Typeface.create("chnfzxh", Typeface.NORMAL);
        } catch (RuntimeException e) {
            AppLog.error(TAG, "setDefaultTypefaceType, create RuntimeException");
        }
        return newTypeface;
    }

    /**
     * Gives false for a null context or when there is no active network; otherwise reports whether
     * the active network is available.
     */
    public static boolean isNetworkConnected(Context ctx) {
        if (ctx != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) ctx.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Any location mode other than off counts as on; a missing setting reads as off through the
     * default.
     */
    public static boolean isOrientateServiceOn(Context context) {
        int provider = Settings.Secure.getInt(context.getContentResolver(),
                Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        return provider != Settings.Secure.LOCATION_MODE_OFF;
    }

    /**
     * Keeps only the hours and minutes within one day, dropping whole days. E.g. 5,400,000 ms
     * gives day = 1 and second = 30, and 90,000,000 ms (25 h) also gives day = 1 with second = 0;
     * the plural resources pick their form from these counts.
     */
    public static String formatTime(Context context, long time) {
        long day = time % (24 * 3600 * 1000) / (3600 * 1000);
        long second = time % (3600 * 1000) / (60 * 1000);
        String timshow = String.format(context.getResources().getString(R.string.formate_time),
                context.getResources().getQuantityString(R.plurals.hour_view, (int) day, (int) day),
                context.getResources().getQuantityString(R.plurals.minute_view, (int) second, (int) second));
        return timshow;
    }

    /**
     * 发送通知时间到时获取的通知内容
     *
     * @param context
     * @param title
     * @param content
     * @param note
     * @param recommendType
     */
    public static void notifyRemind(final Context context, final String title, final String content,
                                    Noteable note, int recommendType) {
        Resources res = context.getResources();
        // A null note gives id 0 for the notification and both request codes, and foldID keeps its
        // earlier value.
        long noteID = 0;
        if (note != null) {
            noteID = note.getId();
            foldID = note.getFoldId();
        }
        // foldID must be set above before createClickEventIntent reads it.
        PendingIntent pi = createClickEventIntent(context, note, content, recommendType);
        PendingIntent deletePI = deleteEventIntent(context, noteID);

        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setContentIntent(pi);
        // The channel made at start; without one the notification is dropped.
        builder.setChannelId("com.example.android.notepad_CHANNEL_ID");
        builder.setDefaults(17);
        if (deletePI != null) {
            builder.addAction(R.drawable.ic_notepad_notification_gray,
                    res.getString(R.string.close_remind), deletePI);
        }

        builder.setSmallIcon(R.drawable.ic_notepad_notification);
        builder.setAutoCancel(true);
        Notification notice = builder.build();
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the note id cast to int, so a new reminder for the same note
        // replaces the one already shown.
        mNotificationManager.notify((int) noteID, notice);
    }

    /**
     * @param context
     * @param note    note数据
     * @return PendingIntent实例
     */
    private static PendingIntent createClickEventIntent(Context context, Noteable note, String content, int recommendType) {
        // Targets NoteEditor in this app explicitly; the mode, bundle, look_at_type,
        // recommend_info and foldId extras tell the editor what to open.
        Intent intent = new Intent("android.huawei.intent.action.note.edit");
        intent.setComponent(new ComponentName(context, NoteEditor.class));
        intent.putExtra("mode", 2);

        Bundle bundle = new Bundle();
        bundle.putParcelable("notedata", note);
        intent.putExtra("bundle", bundle);
        intent.putExtra("look_at_type", recommendType);
        intent.putExtra("recommend_info", content);
        intent.putExtra("foldId", foldID);

        intent.setPackage(context.getPackageName());
        // The note id is used as the request code, so each note gets its own click PendingIntent.
        int requestCode = note != null ? (int) note.getId() : 0;
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code, so the latest content wins for that note.
        return PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * @param context
     * @return 创建删除Intent实例
     */
    private static PendingIntent deleteEventIntent(Context context, long noteID) {

        // A broadcast, with the note id both as extra and request code, so each note has its own
        // dismiss intent that does not collide with its activity click intent.
        Intent deleteIntent = new Intent(ACTIN_NOTIFICATION_DELETE);
        deleteIntent.putExtra(SYNC_DELETE_DIALOG_ID, noteID);

        deleteIntent.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, (int) noteID, deleteIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 显示用户协议弹窗口
     *
     * @param context
     * @param type
     */
    public static AlertDialog.Builder showAgreeMent(final Context context, int type) {
        // Only USER_AGREEMENT gets a title, text, checkbox listener and the inflated view; any
        // other type returns a bare builder.
        AlertDialog.Builder ad = new AlertDialog.Builder(context);
        View view = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.agreement_notes, null);

        TextView userAgreement = (TextView) view.findViewById(R.id.note_one);
        CheckBox noTips = (CheckBox) view.findViewById(R.id.checkbox);
        // Each toggle writes the box state at once, so the saved flag follows the box even if the
        // dialog is later dismissed.
        CompoundButton.OnCheckedChangeListener show = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton checkBox, boolean isCheck) {
                saveAgreeMentNotes(context, isCheck);
            }
        };

        switch (type) {
            case USER_AGREEMENT:
                ad.setTitle(R.string.user_agreement);
                userAgreement.setText(R.string.gps_contract);
                noTips.setOnCheckedChangeListener(show);
                ad.setView(view);

                break;
            default:
                break;
        }
        return ad;
    }

    /**
     * Function:留在获取用户协议提示框
     *
     * @param context
     * @return true表示不显示，false表示需要显示
     */
    public static boolean isShowUserNotes(Context context) {
        // Reads the flag written by saveAgreeMentNotes in the same private preferences file and
        // key; it is false until true has been saved.
        SharedPreferences setting = context.getSharedPreferences("argeement", 0);
        boolean flag = setting.getBoolean("flag", false);
        return flag;
    }

    /**
     * Function:保存获取用户协议提示框的状态
     *
     * @param context
     * @param flag    true表示不显示，false表示需要显示
     */
    public static void saveAgreeMentNotes(Context context, boolean flag) {
        SharedPreferences setting = context.getSharedPreferences("argeement", 0);
        SharedPreferences.Editor edit = setting.edit();
        edit.putBoolean("flag", flag);
        // commit writes synchronously and blocks until the preferences are stored.
        edit.commit();
    }

    /**
     * 从系统时间中获取最近的半点整时值，即最近的XX:00或XX:30
     *
     * @return 最近的半点整时值
     */
    public static long giveDefaultTime() {

        // Rounds up to the next half hour: 10:15 becomes 10:30, 10:30 and 10:45 become 11:00, and
        // 23:45 sets hour to 24, which normalize rolls over to 00:00 of the next day.
        Time time = new Time();
        time.set(System.currentTimeMillis());
        if (time.minute >= 30) {
            time.hour++;
            time.minute = 0;
        } else {
            time.minute = 30;
        }
        time.normalize(true);
        return time.toMillis(false);
    }

    /**
     * 检测高德apk是否存在
     *
     * @param mContext
     * @return boolean
     */
    public static boolean isGaodeApkExits(Context mContext) {
        // True only when the package is installed and enabled; a missing package throws
        // NameNotFoundException and yields false.
        PackageManager packageManager = mContext.getPackageManager();
        try {
            ApplicationInfo info = packageManager.getApplicationInfo("com.autonavi.xmgd.navigator",
                    PackageManager.GET_ACTIVITIES);
            if (info != null && info.enabled) {
                return true;
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.error(TAG, "isGaodeApkExits, NameNotFoundException.");
            return false;
        }
    }

    /**
     * 启动导航
     *
     * @param mContext
     * @param latitude  目的地纬度
     * @param longitude 目的地经度
     * @return boolean 是否成功启动导航
     */
    public static boolean beginNagivation(Context mContext, double latitude, double longitude) {
        // isError ends true only when startActivity returned without ActivityNotFoundException, so
        // the method returns true on a launch.
        boolean isError = false;
        Intent it = new Intent("com.autonavi.xmgd.action.NAVIGATOR");
        it.setPackage("com.autonavi.xmgd.navigator");
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The URI lists longitude before latitude, e.g. latitude 39.9 and longitude 116.4 give
        // GEONAVI:116.4,39.9.
        String data = "GEONAVI:" + longitude + "," + latitude;
        // Logs without the coordinates.
        AppLog.info(TAG, "begin navigation with data");
        it.setData(Uri.parse(data));
        try {
            mContext.startActivity(it);
            isError = true;
        } catch (ActivityNotFoundException e) {
            AppLog.error(TAG, "beginNagivation, ActivityNotFoundException.");
        }
        return isError;
    }

    /**
     * Enabled when the package named by CASERVICE_PACKAGE_NAME is installed on a mainland build,
     * or when the geo_reminder_force_enable resource is true; a null context gives false.
     */
    public static boolean isGeoReminderEnable(Context context) {
        boolean isEnable = false;
        if (context != null) {
            Resources resources = context.getResources();
            if ((NotepadUtils.isPackageInstalled(context, CASERVICE_PACKAGE_NAME) && isMainlandBuildVersion()) || resources.getBoolean(R.bool.geo_reminder_force_enable)) {
                isEnable = true;
            }
        }
        return isEnable;
    }

    public static boolean isGeoFenceLowBattery(Context context) {
        return GeofenceInterfaceCompat.isHardWareGeofenceSupport(context);
    }

    public static boolean isMainlandBuildVersion() {
        boolean result = false;
        // The system properties are read once per process and later calls return the cached
        // answer. Without the properties class both strings are empty, which makes the result
        // false; only language zh with region CN, in any letter case, counts as mainland.
        if (sIsMainlandBuildVersion == -1) {
            String country = NotepadUtils.isClassAvailable("com.huawei.android.os.SystemPropertiesEx")
                    ? SystemPropertiesEx.get("ro.product.locale.language", "") : "";
            String region = NotepadUtils.isClassAvailable("com.huawei.android.os.SystemPropertiesEx")
                    ? SystemPropertiesEx.get("ro.product.locale.region", "") : "";
            AppLog.info(TAG, "got current country and region : " + country + "_" + region);
            sIsMainlandBuildVersion = "zh".equalsIgnoreCase(country) && "CN".equalsIgnoreCase(region) ? 1 : 0;
        }
        if (sIsMainlandBuildVersion == 1) {
            result = true;
        }

        return result;
    }

    private static PowerManager.WakeLock createPartialWakeLock(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
    }

    public static void acquireWakeLock(Context context) {
        if (context != null) {
            // Each call makes a new partial wake lock on the application context; with reference
            // counting off and a 3000 ms timeout, it releases itself after three seconds without a
            // release call.
            PowerManager.WakeLock wakeLock = createPartialWakeLock(context.getApplicationContext());
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire(3000);
        }
    }

    /**
     * 从数据包中获取atu的时间
     *
     * @param data
     * @param atu
     */
    public static void setBackTimeFromCalendar(Intent data, AdjustTimeUtils atu) {
        // Null data or atu only logs and changes nothing.
        if (null == data || null == atu) {
            AppLog.info(TAG, "data is null or atu is null");
        } else {
            // The values sit in a nested date_data bundle under the keys putTimeToCalendar writes;
            // a missing key reads as 0 through Bundle.getInt.
            Bundle bundle = data.getBundleExtra("date_data");
            if (null != bundle) {
                atu.set(0, bundle.getInt("minutes"),
                        bundle.getInt("hours"),
                        bundle.getInt("day"), bundle.getInt("month"),
                        bundle.getInt("year"));
            }
        }
    }

    /**
     * 将atu的时间放入包中
     *
     * @param bundle
     * @param atu
     */
    public static void putTimeToCalendar(Bundle bundle, AdjustTimeUtils atu) {
        // Null bundle or atu only logs; otherwise it writes year, month, day, hours and minutes,
        // and for setBackTimeFromCalendar to read them back this bundle has to arrive as the
        // date_data extra of the Intent.
        if (null == bundle || null == atu) {
            AppLog.info(TAG, "bundle is null or atu is null");
        } else {
            bundle.putInt("year", atu.getYear());
            bundle.putInt("month", atu.getMonth());
            bundle.putInt("day", atu.getMonthDay());
            bundle.putInt("hours", atu.getHour());
            bundle.putInt("minutes", atu.getMinute());
        }
    }

}
