/*
 * Static helpers for a note-taking app, built around a few core routines that many thin wrappers
 * near the end forward to unchanged. Screen-size decisions all flow from getScreenDiagonalInches,
 * whose result is kept in the shared cachedDiagonalInches field and reused by the size category,
 * column count, two-column layout, fullscreen and tablet checks. Calendar work runs in a fixed
 * order: createCalendarEventValues builds the row, insertCalendarEvent returns its id, and
 * insertCalendarReminder or updateEventReminder attaches a reminder only for an id above 0. File
 * moves copy first through copyFile and copyDirectory, and delete the source through
 * deleteGeneralFile only after the copy succeeds. Vendor classes and hidden fields are reached by
 * name or by reflection, and their failures are logged and turned into 0, false or null.
 */
package com.example.android.notepad.util;

import android.app.Activity;
import android.app.Fragment;
import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Binder;
import android.os.RemoteException;
import android.os.UserManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.SuggestionSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.example.android.notepad.HwNotePadApplication;
import com.example.android.notepad.R;
import com.example.android.notepad.data.DataPathProvider;
import com.example.android.notepad.device.DeviceUtils;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.quicknote.floatwindow.HapticHelper;
import com.huawei.android.app.WindowManagerEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.featurelayer.sharedfeature.map.model.HwLatLng;
import com.huawei.featurelayer.sharedfeature.map.model.HwMarkerOptions;
import com.huawei.tmr.util.TMRManagerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NotepadUtils {
    // Ratio of the configured LCD density to the baseline density of 160 dpi.
    public static final float densityScale = isClassAvailable("com.huawei.android.os.SystemPropertiesEx") ? ((float) SystemPropertiesEx.getInt("ro.sf.lcd_density", 160)) / 160.0f : 1.0f;
    /**
     * Diagonal in inches shared by every size check; it stays 0 until getScreenDiagonalInches
     * stores a result, and only a positive value is ever served from it without recomputing.
     */
    private static double cachedDiagonalInches = 0.0d;

    /**
     * Reads the Binder caller's pid and uid and lets Context.enforcePermission throw
     * SecurityException when that caller lacks the permission; a null permission skips the check,
     * so every caller passes.
     */
    public static void enforceCallingPermission(Context ctx, String readPermission) {
        int mCallingUid = Binder.getCallingUid();
        int mCallingPid = Binder.getCallingPid();
        if (readPermission != null) {
            ctx.enforcePermission(readPermission, mCallingPid, mCallingUid, "Permission Denial: reading  from pid=" + Binder.getCallingPid() + ", uid=" + Binder.getCallingUid() + " requires " + readPermission);
        }
    }

    /**
     * Resolves the colour by name at run time, so a missing resource or any exception during
     * lookup yields 0, a fully transparent colour, which tintIcon then applies as the tint.
     */
    public static int getControlColor(Context context) {
        int id;
        int controlColorId = 0;
        try {
            id = context.getResources().getIdentifier("colorful_emui", "color", "androidhwext");
            if (id != 0) {
                controlColorId = context.getResources().getColor(id);
            }
        } catch (Resources.NotFoundException e) {
            AppLog.e("Utils", "not found error");
        } catch (Exception e2) {
            AppLog.e("Utils", "get control color error");
        }
        return controlColorId;
    }

    /**
     * Renders the drawable at its intrinsic size onto a new bitmap; getOpacity of -1 selects
     * RGB_565 with no alpha channel, and any other value selects ARGB_8888. Both intrinsic sizes
     * must be at least 1, because createBitmap rejects smaller sizes.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap.Config config;
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (drawable.getOpacity() != -1) {
            config = Bitmap.Config.ARGB_8888;
        } else {
            config = Bitmap.Config.RGB_565;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Gives one twelfth of the default display width in landscape and 0 otherwise; a display 2400
     * px wide yields 200 px. getSidePadding, getContentPadding and getListHorizontalPadding all
     * use this value.
     */
    public static int getLandscapeSideMargin(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        int sideMargin = 0;
        if (isLandscape(context)) {
            sideMargin = windowManager.getDefaultDisplay().getWidth() / 12;
        }
        return sideMargin;
    }

    /**
     * Scans every calendar for the matching account type and stores that calendar's _id in
     * calendar_id, falling back to 1 when none matches. A failing query returns null, which
     * insertCalendarEvent treats as nothing to insert. Start and end are epoch milliseconds,
     * stored with the device's default time-zone id.
     */
    public static ContentValues createCalendarEventValues(Context context, long startTime, long endTime, String summary, String description) {
        Cursor cursor = null;
        int calendarAccountId = 1;
        try {
            String accountCol = "account_type";
            String[] how = new String[]{"_id", "account_type"};
            cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, how, null, null, null);
            // A null cursor ends the loop at once, leaving the fallback id of 1.
            while (cursor != null && cursor.moveToNext()) {
                String accountTypes = cursor.getString(cursor.getColumnIndex(accountCol));
                // Later matches overwrite earlier ones, so the last matching row in cursor order
                // supplies the id.
                if (accountTypes != null && accountTypes.equals("com.android.huawei.phone")) {
                    calendarAccountId = cursor.getInt(cursor.getColumnIndex("_id"));
                }
            }
        } catch (Exception e) {
            AppLog.e("Utils", "Get _id about the account_type of com.android.huawei.phone FAILURE");
            return null;
        } finally {
            // Runs on the early null return as well, so the cursor is closed on every path.
            if (cursor != null) {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put("dtstart", Long.valueOf(startTime));
        values.put("dtend", Long.valueOf(endTime));
        values.put("hasAlarm", Integer.valueOf(1));
        values.put("title", summary);
        values.put("calendar_id", Integer.valueOf(calendarAccountId));
        values.put("eventTimezone", TimeZone.getDefault().getID());
        values.put("hasAttendeeData", Integer.valueOf(1));
        values.put("description", description);
        return values;
    }

    /**
     * Inserts the row into the calendar events provider and parses the new row id from the last
     * path segment of the returned URI. It returns -1 for null values, a null URI, or a caught
     * SQLite or security failure, and insertCalendarReminder ignores any id that is not above 0.
     */
    public static int insertCalendarEvent(Context context, ContentValues updateValues) {
        Uri res;
        int eventId = -1;
        if (updateValues != null) {
            try {
                res = context.getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), updateValues);
                if (res != null) {
                    // A returned URI ending in /42 yields event id 42.
                    eventId = Integer.parseInt(res.getLastPathSegment());
                }
            } catch (SQLiteException e) {
                AppLog.e("Utils", "Insert to CalendarEvent Failure");
            } catch (SecurityException e2) {
                AppLog.e("Utils", "Insert to CalendarEvent SecurityException Failure.");
            }
        }
        return eventId;
    }

    /**
     * Adds one reminder row with minutes set to 0, so it fires at the event start. An event id of
     * 0 or below skips the insert and returns -1.
     */
    public static int insertCalendarReminder(Context context, int eventId) {
        int reminderId = -1;
        if (eventId > 0) {
            ContentValues values = new ContentValues();
            values.put("method", Integer.valueOf(1));
            values.put("minutes", Integer.valueOf(0));
            values.put("event_id", Integer.valueOf(eventId));
            try {
                Uri res = context.getContentResolver().insert(Uri.parse("content://com.android.calendar/reminders"), values);
                if (res != null) {
                    reminderId = Integer.parseInt(res.getLastPathSegment());
                }
            } catch (SQLiteException e) {
                AppLog.e("Utils", "Insert to CalendarReminder Failure");
            }
        }
        return reminderId;
    }

    /**
     * Asks TMRManagerProxy for the dates it finds in the text, measured from the current time.
     * Catching NoSuchMethodError as well as Exception means a proxy without this method gives an
     * empty array instead of crashing the caller.
     */
    public static long[] convertDates(String text) {
        long[] longds;
        Date[] dates = null;
        try {
            dates = TMRManagerProxy.convertDate(text, System.currentTimeMillis());
        } catch (Exception e) {
            AppLog.e("Utils", "Convert Date error.");
        } catch (NoSuchMethodError mthE) {
            AppLog.e("Utils", "Convert Date NoSuchMethodError.");
        }
        // An empty array, never null, is what callers receive when nothing was found or the call
        // failed.
        if (dates == null || (dates.length == 0)) {
            longds = new long[0];
        } else {
            longds = new long[dates.length];
            // One or two dates are copied as epoch milliseconds, keeping the order the proxy
            // returned.
            if (dates.length == 1) {
                longds[0] = dates[0].getTime();
            } else if (dates.length == 2) {
                longds[0] = dates[0].getTime();
                longds[1] = dates[1].getTime();
            }
        }
        return longds;
    }

    /**
     * A null context gives false; otherwise this is the reverse of isSmallScreen, so diagonals
     * from about 5.4 inches upward count as large, and an unknown size of 0 counts as small.
     */
    public static boolean isLargeScreen(Context context) {
        return context != null ? !isSmallScreen(context) : false;
    }

    /**
     * Returns 0 below about 5.4 inches or when the size is unknown, 1 from there up to just under
     * 8.0, and 2 at 8.0 or more; for example, 6.44 gives 1 and 10.1 gives 2.
     */
    public static int getScreenSizeCategory(Context context) {
        if (context == null) {
            return 0;
        }
        double diagonalInches = getScreenDiagonalInches(context);
        if (diagonalInches <= 0.0d) {
            return 0;
        }
        // The 0.1 tolerance admits screens just under 5.5; 5.45 passes through the abs test, while
        // 5.3 returns 0.
        if (diagonalInches >= 5.5d || Math.abs(diagonalInches - 5.5d) <= 0.1d) {
            return diagonalInches >= 8.0d ? 2 : 1;
        } else {
            return 0;
        }
    }

    /**
     * Below 8 inches this returns the size category, which is 0 or 1. Larger screens start at 2
     * and drop to 0 when the width is under 592 dp in landscape or under 533 dp in portrait.
     * Unlike getScreenSizeCategory, a context is needed here because the method reads its
     * resources.
     */
    public static int getWidthClass(Context context) {
        int widthClass = 2;
        if (getScreenDiagonalInches(context) < 8.0d) {
            return getScreenSizeCategory(context);
        }
        Configuration configuration = context.getResources().getConfiguration();
        int orientation = configuration.orientation;
        boolean isLandScape = orientation == 2;
        int dpi = configuration.densityDpi;
        // Because densityDpi / 160 matches the display density, both sides of the comparison are
        // pixels at the same scale. With screenWidthDp 500 at 320 dpi this gives 1000 px, against
        // 1066 px for 533 dp, so a portrait window gets class 0.
        int screenWidthPx = (configuration.screenWidthDp * dpi) / 160;
        if (isLandScape) {
            if (screenWidthPx < dpToPx(context, 592.0f)) {
                widthClass = 0;
            }
        } else if (screenWidthPx < dpToPx(context, 533.0f)) {
            widthClass = 0;
        }
        return widthClass;
    }

    /**
     * Returns true up to and including 8.0 inches, and also when the size is unknown. Exactly 8.0
     * therefore counts as below tablet size here, while getScreenSizeCategory already returns 2
     * for it. isTablet and isWideLayout are the negation of this method.
     */
    public static boolean isBelowTabletSize(Context context) {
        boolean z = true;
        if (getScreenDiagonalInches(context) > 8.0d) {
            z = false;
        }
        return z;
    }

    /**
     * Divides the pixel size on each axis by that axis's dpi, takes the hypotenuse, and rounds
     * half up to two places. For example, 1080 x 2340 at 400 dpi gives 2.7 and 5.85 inches, whose
     * squares sum to 41.5125, giving 6.44. The cache check comes before the null check, so after a
     * first positive result even a null context gets the cached size.
     */
    private static double getScreenDiagonalInches(Context context) {
        if (cachedDiagonalInches > 0.0d) {
            return cachedDiagonalInches;
        }
        if (context == null) {
            return 0.0d;
        }
        double diagonalInches;
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService("window");
        // The real metrics supply xdpi and ydpi, and on the fallback path they also supply the
        // full pixel size of the display.
        manager.getDefaultDisplay().getRealMetrics(metrics);
        // The point stays at 0,0 when WindowManagerEx cannot be loaded, which makes the diagonal
        // 0; the cache then holds 0, and the next call measures again.
        Point point = new Point();
        try {
            if (isClassAvailable("com.huawei.android.app.WindowManagerEx")) {
                WindowManagerEx.getDisplaySize(0, 0, point);
            }
            double x = Math.pow((double) (((float) point.x) / metrics.xdpi), 2.0d);
            double y = Math.pow((double) (((float) point.y) / metrics.ydpi), 2.0d);
            // BigDecimal gives exact half-up rounding, so 6.445 becomes 6.45 rather than being
            // subject to binary truncation.
            diagonalInches = new BigDecimal(Math.sqrt(x + y)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            cachedDiagonalInches = diagonalInches;
        } catch (RemoteException e) {
            AppLog.e("Utils", "RemoteException while calculate device size");
            double widthInches = Math.pow((double) (((float) metrics.widthPixels) / metrics.xdpi), 2.0d);
            double heightInches = Math.pow((double) (((float) metrics.heightPixels) / metrics.ydpi), 2.0d);
            diagonalInches = new BigDecimal(Math.sqrt(widthInches + heightInches)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            cachedDiagonalInches = diagonalInches;
        }
        return diagonalInches;
    }

    /**
     * Truncates toward zero instead of rounding; 10 dp at density 2.75 is 27.5 and becomes 27.
     * dpToPixels, dp2px, dip2px and dipToPx all return this value.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp);
    }

    /**
     * Adding 0.5 before the cast rounds positive results half up; 100 px at density 2.75 is 36.36,
     * which becomes 36.
     */
    public static int pxToDp(Context context, float px) {
        return (int) ((px / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Returns 1 column when the size is unknown or the screen is small. From 8 inches upward it
     * uses the same 592 and 533 dp width limits as getWidthClass, giving 2 at or above them.
     * Between those sizes, only a landscape window at least 592 dp wide gets 2 columns.
     */
    public static int getNoteColumns(Context context) {
        int columns = 1;
        double diagonalInches = getScreenDiagonalInches(context);
        if (diagonalInches <= 0.0d) {
            return 1;
        }
        Configuration configuration = context.getResources().getConfiguration();
        int orientation = configuration.orientation;
        int dpi = configuration.densityDpi;
        // This is screenWidthDp scaled by densityDpi / 160, which is why it is compared with
        // dpToPx results rather than plain dp.
        int widthDp = (configuration.screenWidthDp * dpi) / 160;
        if (isSmallScreen(context)) {
            return 1;
        }
        if (diagonalInches >= 8.0d) {
            boolean isLandScape = orientation == 2;
            if (isLandScape) {
                if (widthDp >= dpToPx(context, 592.0f)) {
                    columns = 2;
                }
            } else if (widthDp >= dpToPx(context, 533.0f)) {
                columns = 2;
            }
        } else if (orientation == 2 && widthDp >= dpToPx(context, 592.0f)) {
            columns = 2;
        }
        return columns;
    }

    /**
     * Small means below about 5.4 inches: 5.2 is small and 5.45 is not, and an unknown size of 0
     * also counts as small.
     */
    private static boolean isSmallScreen(Context context) {
        double diagonalInches = getScreenDiagonalInches(context);
        return diagonalInches < 5.5d && Math.abs(diagonalInches - 5.5d) > 0.1d;
    }

    public static boolean isLandscape(Context context) {
        // Orientation value 2 is the landscape test shared by every landscape check in this class;
        // a null context counts as not landscape.
        return context != null && context.getResources().getConfiguration().orientation == 2;
    }

    public static boolean isNoteEditor(Activity activity) {
        // getLocalClassName drops the app's package prefix, so only an activity class of exactly
        // this name in the app package matches.
        return activity != null ? activity.getLocalClassName().equals("NoteEditor") : false;
    }

    public static boolean isToDoEditor(Activity activity) {
        return activity != null ? activity.getLocalClassName().equals("ToDoEditorActivity") : false;
    }

    /**
     * Returns null for empty text or when the proxy call throws or lacks the method. The array's
     * contents come unchanged from TMRManagerProxy.getTime.
     */
    public static int[] getTimePosition(String text) {
        int[] timePosition = null;
        if (!TextUtils.isEmpty(text) && text.length() > 0) {
            try {
                timePosition = TMRManagerProxy.getTime(text);
            } catch (Exception e) {
                AppLog.e("Utils", "getTime has an error");
            } catch (NoSuchMethodError mthE) {
                AppLog.e("Utils", "getTimePosition has an NoSuchMethodError.");
            }
        }
        return timePosition;
    }

    /**
     * Returns the _id of the first reminder row for the event, or -1 when there is none, the
     * context is null, the id is negative, or the query fails with SQLiteException. An event id of
     * 0 is still queried.
     */
    public static int queryCalendarReminderId(Context context, int eventId) {
        Cursor cursor = null;
        int reminderId = -1;
        AppLog.i("Utils", "queryCalendarRemindId --> eventId = " + eventId);
        if (!(context == null || eventId < 0)) {
            try {
                cursor = context.getContentResolver().query(Uri.parse("content://com.android.calendar/reminders"), new String[]{"_id"}, "event_id = ?", new String[]{String.valueOf(eventId)}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String reminderIdString = cursor.getString(0);
                    if (!TextUtils.isEmpty(reminderIdString)) {
                        reminderId = Integer.parseInt(reminderIdString);
                        if (cursor != null) {
                            cursor.close();
                        }
                    } else if (cursor != null) {
                        cursor.close();
                    }
                } else if (cursor != null) {
                    cursor.close();
                }
            } catch (SQLiteException e) {
                AppLog.e("Utils", "Query Calendar remindId Failed");
                if (cursor != null) {
                    cursor.close();
                }
                return -1;
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
        }
        return reminderId;
    }

    /**
     * Returns true only when the call state is 1 or 2; any other state, or a missing
     * TelephonyManager, gives false. isInCall, isAudioBusy and needsAudioFocus all rely on this
     * result.
     */
    public static boolean isPhoneCallActive(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
        if (tm == null || (tm.getCallState() != 2 && tm.getCallState() != 1)) {
            return false;
        }
        return true;
    }

    /**
     * Updates the event row whose id is appended to the events URI. The id -1 returned by the
     * insert and query helpers on failure, and a null context, skip the update; SQLite failures
     * are only logged.
     */
    public static void updateCalendarEvent(Context context, ContentValues values, int eventId) {
        AppLog.i("Utils", "updateEventToCalendar --> eventId = " + eventId);
        if (eventId != -1 && context != null) {
            try {
                context.getContentResolver().update(ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/events"), (long) eventId), values, null, null);
            } catch (SQLiteException e) {
                AppLog.e("Utils", "Update to CalendarEvent Failed");
            }
        }
    }

    /**
     * Probes the map feature by building marker options at 0,0; any Exception from the probe means
     * the feature is treated as absent. Each call runs the probe again, including the calls made
     * through the four wrappers further down.
     */
    public static boolean isMapFeatureAvailable() {
        boolean result = false;
        try {
            new HwMarkerOptions().position(new HwLatLng(0.0d, 0.0d));
            result = true;
        } catch (Exception e) {
            AppLog.e("Utils", "map featrue do not has available interface.");
        }
        AppLog.i("Utils", "map feature interface check result is : " + result);
        return result;
    }

    /**
     * Reads the enabled flag from the package's ApplicationInfo; an unknown package name or a null
     * context returns false.
     */
    public static boolean isPackageEnabled(Context context, String packageName) {
        boolean result = false;
        if (context != null) {
            try {
                result = context.getPackageManager().getApplicationInfo(packageName, 8192).enabled;
            } catch (PackageManager.NameNotFoundException e) {
                AppLog.v("Utils", packageName + " is not exist!");
            }
            AppLog.v("Utils", packageName + " result = " + result);
        }
        return result;
    }

    public static boolean hasDistinctPrintDateColor(Context context) {
        // The two colour resources differ only where the theme defines a separate colour for
        // printed dates.
        if (context != null && context.getResources().getColor(R.color.notecontent_date_text_color) != context.getResources().getColor(R.color.notecontent_date_text_color_print)) {
            return true;
        }
        return false;
    }

    /**
     * The default value is used only when the context is null; otherwise the display width always
     * replaces it.
     */
    public static int getDisplayWidth(Context ctx, int defaultValue) {
        if (ctx != null) {
            defaultValue = ((WindowManager) ctx.getSystemService("window")).getDefaultDisplay().getWidth();
        }
        return defaultValue;
    }

    /**
     * Class.forName also initialises the class when it is found. densityScale calls this method
     * while the class is being set up, so AppLog must already be usable at that point.
     */
    public static boolean isClassAvailable(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            AppLog.w("Utils", className + " class not found");
            return false;
        }
    }

    /**
     * Toast.makeText needs a thread with a Looper, so this method must be called from the main
     * thread or another looper thread.
     */
    public static void showMaxLimitToast(Context context) {
        Toast toast = Toast.makeText(context, R.string.Toast_maximum_limit, 1);
        toast.setGravity(17, 0, 0);
        toast.show();
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Only these four language codes of the default locale count as right-to-left; every other
     * language returns false.
     */
    public static boolean isRtlLanguage() {
        String locale = Locale.getDefault().getLanguage();
        if ("ar".equals(locale) || "fa".equals(locale) || "iw".equals(locale) || "ur".equals(locale)) {
            return true;
        }
        return false;
    }

    public static boolean isNumericOrAt(String text) {
        // matches() requires the whole string to be digits or @, so "12@3" passes, "12a" fails and
        // an empty string fails.
        return Pattern.compile("^[0-9@]+").matcher(text).matches();
    }

    /**
     * Pattern.quote makes regex characters in the search text match literally. find() steps past
     * each match, so "aa" in "aaa" is coloured only once, at 0 to 2, and every match gets its own
     * span.
     */
    public static SpannableString highlightMatches(int highlightColor, String fullText, String textToHighlight) {
        SpannableString ss = new SpannableString(fullText);
        if (fullText.contains(textToHighlight)) {
            Matcher m = Pattern.compile(Pattern.quote(textToHighlight)).matcher(fullText);
            while (m.find()) {
                ss.setSpan(new ForegroundColorSpan(highlightColor), m.start(), m.end(), 33);
            }
        }
        return ss;
    }

    /**
     * Unlike drawableToBitmap, this always uses ARGB_8888 and returns null for a null drawable
     * rather than failing.
     */
    public static Bitmap toBitmapOrNull(Drawable drawable) {
        Bitmap bmp = null;
        if (drawable != null) {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        return bmp;
    }

    public static Drawable applyLayoutDirection(Drawable drawable, Context context) {
        if (!(context == null || drawable == null)) {
            // The direction comes from the application context's configuration, not from the
            // passed context, and the same drawable object is returned.
            drawable.setLayoutDirection(context.getApplicationContext().getResources().getConfiguration().getLayoutDirection());
        }
        return drawable;
    }

    public static SpannableString createPrivacySpannable(Context context, String text) {
        SpannableString spannable = new SpannableString(text);
        // The suggestion span covers the whole text from 0 to its length.
        spannable.setSpan(new SuggestionSpan(context, new String[]{"privacy title"}, 0), 0, spannable.length(), 0);
        return spannable;
    }

    /**
     * Reads the dimension's resource id from a hidden field by reflection, then resolves it to
     * pixels. A null context or any failure along the way returns 0. getNotchHeight reuses this
     * height.
     */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int statusBarHeight = 0;
        try {
            // The status bar height dimension is only reachable through the internal R class.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            // The field value is an int id; it is turned into text and parsed back before being
            // passed to getDimensionPixelSize.
            statusBarHeight = context.getResources().getDimensionPixelSize(Integer.parseInt(c.getField("status_bar_height").get(obj).toString()));
        } catch (ClassNotFoundException e) {
            AppLog.e("Utils", "getStatusBarHeight, cls not found");
        } catch (IllegalAccessException e2) {
            AppLog.e("Utils", "getStatusBarHeight, illgal access");
        } catch (InstantiationException e3) {
            AppLog.e("Utils", "getStatusBarHeight, instantiation error");
        } catch (NoSuchFieldException e4) {
            AppLog.e("Utils", "getStatusBarHeight, no such field");
        } catch (NumberFormatException e5) {
            AppLog.e("Utils", "getStatusBarHeight, format error");
        } catch (Exception e6) {
            AppLog.e("Utils", "getStatusBarHeight ex");
        }
        return statusBarHeight;
    }

    public static boolean isStatusBarBlack(Activity activity) {
        boolean z = true;
        // Exact colour equality is required, so a status bar that is almost black still returns
        // false.
        if (activity.getWindow().getStatusBarColor() != activity.getResources().getColor(R.color.emui_black)) {
            z = false;
        }
        return z;
    }

    public static boolean isNavigationBarColorDark(Context context) {
        // Both colours come from the current theme's resources; a null context gives false.
        // isNovaTheme and isNovaDevice depend on this comparison.
        return context != null && context.getResources().getColor(R.color.emui_accent_nova) == context.getResources().getColor(R.color.navigationbar_color_dark);
    }

    public static boolean isNotBlackTheme(Context context) {
        // Compares the black colour resource with a colour resource addressed by its raw id; a
        // null context gives false.
        return context != null && context.getResources().getColor(R.color.emui_black) != context.getResources().getColor(33882500);
    }

    public static String formatDuration(long duration) {
        // Anything shorter than one second is shown as one second, so 300 ms reads 00:01.
        return formatMinutesSeconds(duration < 1000 ? 1000 : duration);
    }

    /**
     * Builds MM:SS digit by digit from whole seconds; 125000 ms is 125 s, giving "02:05". Hours
     * are folded into minutes, so 6000 s gives "100:00".
     */
    public static String formatMinutesSeconds(long duration) {
        int second = (int) (duration / 1000);
        return "" + ((second / 60) / 10) + ((second / 60) % 10) + ':' + ((second % 60) / 10) + ((second % 60) % 10);
    }

    /**
     * A null fragment is a no-op. A missing target activity or a security refusal is logged with
     * the intent action instead of propagating; the two methods below follow the same pattern for
     * activities and fragments that expect a result.
     */
    public static void startActivitySafely(Fragment frag, Intent intent) {
        if (frag != null) {
            try {
                frag.startActivity(intent);
            } catch (ActivityNotFoundException exception) {
                AppLog.e("Utils", "StartActivityForResult failed >> ActivityNotFoundException, intent: " + intent.getAction());
            } catch (SecurityException secuException) {
                AppLog.e("Utils", "StartActivityForResult fail >> SecurityException, intent: " + intent.getAction());
            }
        }
    }

    public static void startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        if (activity != null) {
            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException exception) {
                AppLog.e("Utils", "StartActivityForResult failed >> ActivityNotFoundException, intent: " + intent.getAction());
            } catch (SecurityException secuException) {
                AppLog.e("Utils", "StartActivityForResult fail >> SecurityException, intent: " + intent.getAction());
            }
        }
    }

    public static void startFragmentActivityForResultSafely(Fragment frag, Intent intent, int requestCode) {
        if (frag != null) {
            try {
                frag.startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException exception) {
                AppLog.e("Utils", "StartActivityForResult failed >> ActivityNotFoundException, intent: " + intent.getAction());
            } catch (SecurityException secuException) {
                AppLog.e("Utils", "StartActivityForResult fail >> SecurityException, intent: " + intent.getAction());
            }
        }
    }

    /**
     * Reports whether credential-encrypted storage is available yet; before the first unlock after
     * boot this is false.
     */
    public static boolean isUserUnlocked(Context context) {
        return context.getSystemService(UserManager.class).isUserUnlocked();
    }

    /**
     * Copies one file into directory to, keeping its file name. For example, from /a/b/n.txt to
     * /c: filePath is /n.txt, with its leading separator, and the target is /c/n.txt. It returns
     * false when the source is missing, the path has no separator, the target equals the source,
     * or a file already exists at the target.
     */
    private static boolean copyFile(String from, String to) {
        File file = new File(from);
        if (file.exists()) {
            String filePath;
            try {
                // With no separator, lastIndexOf returns -1 and substring throws, which the catch
                // turns into a null path.
                filePath = from.substring(from.lastIndexOf(File.separator));
            } catch (StringIndexOutOfBoundsException e) {
                AppLog.e("Utils", "copyFile out of Bounds");
                filePath = null;
            }
            if (filePath == null) {
                return false;
            }
            if (from.length() < filePath.length()) {
                AppLog.d("Utils", "out of Bounds");
                return false;
            }
            String newPath = to + filePath;
            if (newPath.equals(from)) {
                AppLog.d("Utils", "copyFile is the same path ");
                return false;
            }
            File newFile = new File(newPath);
            if (newFile.exists() && newFile.isFile()) {
                AppLog.d("Utils", "copyFile have same file!");
                return false;
            }
            // mkdirs also returns false when the directory already exists, so this result is only
            // logged and the copy continues.
            if (!new File(to).mkdirs()) {
                AppLog.d("Utils", "copyFile make dir fail");
            }
            FileInputStream fis = null;
            FileOutputStream fos = null;
            boolean flag = false;
            try {
                fis = new FileInputStream(from);
                fos = new FileOutputStream(newFile);
                byte[] buffer = new byte[1024];
                // Copies in 1 KB chunks until read returns -1 at end of file; only a complete pass
                // sets flag to true.
                while (true) {
                    int temp = fis.read(buffer);
                    if (temp == -1) {
                        break;
                    }
                    fos.write(buffer, 0, temp);
                }
                flag = true;
            } catch (IOException e) {
                AppLog.e("Utils", "io exception !!!!");
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        AppLog.e("Utils", " close IOException");
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        AppLog.e("Utils", " close IOException");
                    }
                }
            }
            AppLog.d("Utils", "copyFile flag" + flag);
            return flag;
        }
        AppLog.d("Utils", "copyFile is not exists");
        return false;
    }

    /**
     * Copies every entry of src into dest; subdirectory contents land in dest itself rather than
     * in a same-named subdirectory, so the tree is flattened. It returns true for an empty source
     * directory and false for a missing source, a null or identical dest, or a src that is not a
     * directory, since listFiles then returns null. It stops at the first failed entry, and
     * entries copied before that remain in dest.
     */
    public static boolean copyDirectory(String src, String dest) {
        boolean flag = false;
        File srcFile = new File(src);
        if (!srcFile.exists()) {
            AppLog.d("Utils", "copyDirectory src Directory is not exists");
        } else if (dest == null || !dest.equals(src)) {
            if (dest != null) {
                File desFile = new File(dest);
                if (!desFile.exists()) {
                    AppLog.d("Utils", "copyDirectory dest dir is not exists makedir ");
                    if (!desFile.mkdirs()) {
                        AppLog.d("Utils", "copyDirectory make file fail");
                        return false;
                    }
                }
                File[] files = srcFile.listFiles();
                if (files == null) {
                    return false;
                }
                if (files.length == 0) {
                    flag = true;
                } else {
                    int i = 0;
                    try {
                        while (i < files.length) {
                            String path = files[i].getCanonicalPath();
                            if (files[i].isFile()) {
                                // Because copyFile refuses an existing target, two files with the
                                // same name in different subdirectories make the second copy, and
                                // so the whole call, fail.
                                flag = copyFile(path, dest);
                            }
                            if (files[i].isDirectory()) {
                                flag = copyDirectory(path, dest);
                            }
                            if (flag) {
                                i++;
                            } else {
                                return false;
                            }
                        }
                    } catch (IOException e) {
                        AppLog.e("Utils", "copyDirectory, getCanonicalPath IOException.");
                        flag = false;
                    }
                }
                if (flag) {
                    AppLog.d("Utils", "copyDirectory copy directory success");
                }
            }
        } else {
            AppLog.d("Utils", "copyDirectory same path ");
        }
        return flag;
    }

    /**
     * Deletes a file, or a directory tree through deleteDirectory. A missing path matches neither
     * branch and returns false.
     */
    private static boolean deleteGeneralFile(String from) {
        boolean flag = false;
        File deleteFile = new File(from);
        if (!deleteFile.exists()) {
            AppLog.d("Utils", "copyDirectory file in not exists ");
        }
        if (deleteFile.isDirectory()) {
            try {
                flag = deleteDirectory(deleteFile.getCanonicalPath());
            } catch (IOException e) {
                AppLog.e("Utils", "deleteGeneralFile, getCanonicalPath IOException.");
                return false;
            }
        }
        if (deleteFile.isFile()) {
            flag = deleteFile.delete();
        }
        if (flag) {
            AppLog.d("Utils", "copyDirectory del success");
        }
        return flag;
    }

    /**
     * Deletes children depth first and then the directory itself. A path that is not a directory
     * counts as already done and returns true. After the first failed child the loop stops, and
     * the final delete then fails on the non-empty directory, so the result is false.
     */
    private static boolean deleteDirectory(String srcPath) {
        boolean flag = true;
        int i = 0;
        AppLog.d("Utils", "deleteDirectory ");
        File dir = new File(srcPath);
        if (!dir.isDirectory()) {
            return true;
        }
        File[] tmpFile = dir.listFiles();
        if (tmpFile == null) {
            return false;
        }
        try {
            while (i < tmpFile.length) {
                if (tmpFile[i].isFile()) {
                    flag = tmpFile[i].delete();
                }
                if (tmpFile[i].isDirectory()) {
                    flag = deleteDirectory(tmpFile[i].getCanonicalPath());
                }
                if (!flag) {
                    break;
                }
                i++;
            }
        } catch (IOException e) {
            AppLog.e("Utils", "getNewAttachmentNameByUri, getCanonicalPath IOException.");
            return flag;
        }
        return dir.delete();
    }

    /**
     * Copies the source with copyFile or copyDirectory into belongToUri, then deletes the source;
     * true requires both steps to succeed. When the copy fails nothing is deleted, and when the
     * delete fails the copy stays in place and the result is false.
     */
    public static boolean moveGeneralFile(String from, String belongToUri) {
        boolean flag = false;
        File file = new File(from);
        if (!file.exists()) {
            AppLog.d("Utils", "copyGeneralFile file is not exists");
        } else {
            if (file.isFile()) {
                flag = copyFile(from, belongToUri);
            }
            if (file.isDirectory()) {
                AppLog.d("Utils", "copyGeneralFile now copy directory");
                flag = copyDirectory(from, belongToUri);
            }
        }
        if (!flag) {
            AppLog.d("Utils", "cutGeneralFile copy fail");
        } else if (deleteGeneralFile(from)) {
            AppLog.d("Utils", "copy and del Ok");
            return true;
        } else {
            AppLog.d("Utils", "cutGeneralFile del fail");
        }
        return false;
    }

    public static Bitmap getWallpaperBitmap(Context ctx) {
        // Requires the wallpaper drawable to be a BitmapDrawable; any other type fails the cast
        // with ClassCastException.
        return ((BitmapDrawable) WallpaperManager.getInstance(ctx).getDrawable()).getBitmap();
    }

    public static Context getStorageContext(Context context) {
        // Until the user unlocks, only device-protected storage can be opened, so this returns
        // that context in place of the ordinary one.
        return !isUserUnlocked(context) ? context.createDeviceProtectedStorageContext() : context;
    }

    public static String getDataDirectory(Context context) {
        // Applies the same locked and unlocked split as getStorageContext, choosing between the
        // app data directory and the path DataPathProvider gives.
        return isUserUnlocked(context) ? context.getApplicationInfo().dataDir : new DataPathProvider(context).getDatabasePath();
    }

    public static boolean isChinaRegion() {
        // The empty default means an unset property never matches.
        return "CN".equalsIgnoreCase(SystemPropertiesEx.get("ro.product.locale.region", ""));
    }

    /**
     * Fullscreen is set only for a full window, up to 8 inches, in landscape; every other state
     * clears it. The flag reflects the state at the time of the call, and isFullScreen later reads
     * this same bit.
     */
    public static void updateFullscreenFlag(Activity activity) {
        if (!isInMultiWindow(activity) && isBelowTabletSize(activity) && isLandscape(activity)) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static boolean isInMultiWindow(Context context) {
        // Contexts that are not activities cannot be in multi-window mode here and always return
        // false.
        if (context == null || !(context instanceof Activity)) {
            return false;
        }
        return ((Activity) context).isInMultiWindowMode();
    }

    public static boolean floatEquals(float a, float b) {
        // The tolerance is absolute: near 1000f the spacing between floats, about 6e-5, already
        // exceeds it, so only exactly equal values pass.
        return Math.abs(a - b) < 0.0000001f;
    }

    public static int getActionBarSize(Context context) {
        TypedValue tv = new TypedValue();
        // Resolves a theme attribute given by its raw id and converts the dimension to pixels; a
        // theme without it returns 0.
        if (context.getTheme().resolveAttribute(16843499, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    public static boolean isNavigationBarShown(Context context) {
        // The setting value 1 means the bar is minimised; a missing setting defaults to 0 and
        // counts as shown.
        return Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0) != 1;
    }

    /**
     * Requires a large screen, a window outside multi-window mode, and two columns from
     * getNoteColumns. getPanelMode, isPadMode, isTwoPaneMode and shouldShowSelection all rely on
     * this.
     */
    public static boolean isTwoColumnLayout(Activity activity) {
        boolean result = false;
        if (isLargeScreen(activity)) {
            boolean isMultiWindowMode = false;
            if (activity != null) {
                isMultiWindowMode = activity.isInMultiWindowMode();
            }
            if (!isMultiWindowMode && getNoteColumns(activity) == 2) {
                result = true;
            }
        }
        return result;
    }

    public static boolean isDpiChanged() {
        // The real density falls back to the LCD density and then to 0 when neither property is
        // set.
        int defaultRealDpi = SystemPropertiesEx.getInt("ro.sf.real_lcd_density", SystemPropertiesEx.getInt("ro.sf.lcd_density", 0));
        // Only a raised density counts: real 480 with persist.sys.dpi 560 gives true, while an
        // equal or lower value gives false.
        return SystemPropertiesEx.getInt("persist.sys.dpi", defaultRealDpi) > defaultRealDpi;
    }

    /**
     * Scales the value by real density over current density and truncates. For example, 480 over
     * 640 gives 0.75, so 100 becomes 75. Equal densities, a zero density, or a value that is not
     * positive return the value truncated and otherwise unchanged.
     */
    public static int scaleForDisplayDensity(float value) {
        int defaultRealDpi = SystemPropertiesEx.getInt("ro.sf.real_lcd_density", SystemPropertiesEx.getInt("ro.sf.lcd_density", 0));
        int persistSysDpi = SystemPropertiesEx.getInt("persist.sys.dpi", defaultRealDpi);
        if (defaultRealDpi != persistSysDpi && defaultRealDpi > 0 && persistSysDpi > 0 && value > 0.0f) {
            float newValue = ((((float) defaultRealDpi) * 1.0f) / ((float) persistSysDpi)) * value;
            AppLog.i("Utils", "scale: " + ((((float) defaultRealDpi) * 1.0f) / ((float) persistSysDpi)));
            return (int) newValue;
        } else {
            return (int) value;
        }
    }

    /**
     * Clears each listed field that holds a view from this context. The first field holding a view
     * from any other context stops the loop, so later fields are left alone. A field that cannot
     * be read is swallowed, and the loop moves on to the next name.
     */
    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext != null) {
            InputMethodManager imm = (InputMethodManager) destContext.getSystemService("input_method");
            if (imm != null) {
                // Clear the manager's references to views that belong to the given context.
                String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};
                for (int i = 0; i < 4; i++) {
                    String param = arr[i];
                    try {
                        Field f = imm.getClass().getDeclaredField(param);
                        if (!f.isAccessible()) {
                            f.setAccessible(true);
                        }
                        Object obj = f.get(imm);
                        if (obj != null && (obj instanceof View)) {
                            if (((View) obj).getContext() == destContext) {
                                f.set(imm, null);
                            } else {
                                return;
                            }
                        }
                    } catch (Throwable th) {
                    }
                }
            }
        }
    }

    public static void vibrate(Context context) {
        if (context != null) {
            // A null context does nothing; otherwise HapticHelper receives the effect name and the
            // vibrator service.
            HapticHelper.performHapticOrVibrate("haptic.allscreen.upglide_multitask", (Vibrator) context.getSystemService("vibrator"));
        }
    }

    public static int getDisplayHeight(Context context) {
        return ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getHeight();
    }

    public static boolean isSplitLayoutAllowed(Activity activity) {
        // A full window above 8 inches always allows the split; in multi-window mode or on smaller
        // screens, the app's split setting decides.
        return (activity.isInMultiWindowMode() || isBelowTabletSize(activity)) ? HwNotePadApplication.isSplitModeEnabled(activity) : true;
    }

    /**
     * Keys that are absent, and calls with a null context, read as true, so a flag stays set until
     * clearBooleanPreference writes false.
     */
    public static boolean getBooleanPreference(Context context, String key) {
        if (context != null) {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, true);
        }
        return true;
    }

    public static void clearBooleanPreference(Context context, String key) {
        if (context != null) {
            // apply() writes asynchronously, but a read made right after still sees false from the
            // in-memory preferences.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, false).apply();
        }
    }

    /**
     * Writes the count to a global setting; a SecurityException from a missing write permission is
     * caught and only logged.
     */
    public static void setNotesAlarmCount(Context context, int number) {
        try {
            Settings.Global.putInt(context.getContentResolver(), "has_notes_alarm", number);
            AppLog.i("Utils", " setToBeAlertCountToSettings hasAlert " + number);
        } catch (SecurityException e) {
            AppLog.e("Utils", "SecurityException");
        }
    }

    public static boolean hasUnNotePadAlert(Context context) {
        boolean z = true;
        if (context == null) {
            return false;
        }
        // Only the exact value 1 reads as true, so a stored count of 2 returns false.
        if (Settings.Global.getInt(context.getContentResolver(), "has_notes_alarm", 0) != 1) {
            z = false;
        }
        AppLog.i("Utils", " hasUnNotePadAlert " + z);
        return z;
    }

    /**
     * Compares the window size in pixels with the real display size along the long axis: height in
     * orientation 1 and width otherwise. A window under 75 percent of the display counts as large
     * multi-window. For example, 1000 px against a 2340 px display is under 1755, so the result is
     * true.
     */
    public static boolean isLargeMultiWindow(Activity activity) {
        boolean z = true;
        if (activity == null) {
            return false;
        }
        int activityHeight;
        Point outSize;
        if (activity.getResources().getConfiguration().orientation == 1) {
            activityHeight = dpToPx(activity, (float) activity.getResources().getConfiguration().screenHeightDp);
            outSize = getRealDisplaySize(activity);
            // Multiplying by 0.75 gives the 75% cutoff, so a full-height window gives false.
            if (activityHeight >= ((int) (((float) outSize.y) * 0.75f))) {
                z = false;
            }
            return z;
        }
        // Outside orientation 1 the same variable holds the window width, and it is compared
        // against the display's x size.
        activityHeight = dpToPx(activity, (float) activity.getResources().getConfiguration().screenWidthDp);
        outSize = getRealDisplaySize(activity);
        if (activityHeight >= ((int) (((float) outSize.x) * 0.75f))) {
            z = false;
        }
        return z;
    }

    private static Point getRealDisplaySize(Activity activity) {
        Point outSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(outSize);
        return outSize;
    }

    /**
     * Parses a year-month-day string in the literal pattern shown, using the default time zone;
     * other formats throw ParseException. Adding the zone offset difference makes the default-zone
     * formatter show the wall date of mTimeZone; for example, a +8 h zone against a default of 0
     * shifts the time by 28,800,000 ms. A null zone means no shift.
     */
    public static CharSequence formatDateString(Context context, TimeZone mTimeZone, String date) throws ParseException {
        long utc = new SimpleDateFormat("yyyy年MM月dd日").parse(date).getTime();
        int diff = mTimeZone != null ? mTimeZone.getOffset(utc) - TimeZone.getDefault().getOffset(utc) : 0;
        utc += (long) diff;
        return DateUtils.formatDateTime(context, utc, 20);
    }

    public static CharSequence formatDateTime(Context context, TimeZone mTimeZone, long utc) {
        // The same offset shift as formatDateString, applied to a timestamp; a +9 h zone with a
        // default of 0 adds 32,400,000 ms before formatting.
        int diff = mTimeZone != null ? mTimeZone.getOffset(utc) - TimeZone.getDefault().getOffset(utc) : 0;
        utc += (long) diff;
        return DateUtils.formatDateTime(context, utc, 65560);
    }

    public static boolean isKeyguardRestricted(Context context) {
        if (context != null) {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService("keyguard");
            // A null context returns false after logging instead of reaching this lookup.
            return keyguardManager.inKeyguardRestrictedInputMode();
        }
        AppLog.e("Utils", "context is null");
        return false;
    }

    public static boolean isDemoVersion() {
        AppLog.i("Utils", "isDemoVersion");
        // Either property being "demo", in any letter case, is enough.
        return "demo".equalsIgnoreCase(SystemPropertiesEx.get("ro.hw.vendor", "")) || "demo".equalsIgnoreCase(SystemPropertiesEx.get("ro.hw.country", ""));
    }

    public static boolean productMatches(String[] products) {
        AppLog.i("Utils", "productsMatches");
        if (products == null) {
            return false;
        }
        // Matching ignores case, and an unset product name reads as an empty string.
        String product = SystemPropertiesEx.get("ro.product.name", "");
        for (String validProduct : products) {
            if (validProduct.equalsIgnoreCase(product)) {
                return true;
            }
        }
        return false;
    }
    /**
     * The dark theme is the special one: rows keep the background their layout gives.
     */
    public static boolean isSpecialTheme(Context context) {
        return isDarkMode(context);
    }

    /**
     * The nova theme is the one whose accent is the dark navigation bar colour.
     */
    public static boolean isNovaTheme(Context context) {
        return isNavigationBarColorDark(context);
    }

    public static boolean isNovaStyle(Context context) {
        // Returns exactly isNovaTheme, just as isFlatStyle below returns isSpecialTheme.
        return isNovaTheme(context);
    }

    public static boolean isFlatStyle(Context context) {
        return isSpecialTheme(context);
    }

    /**
     * Enlarged fonts make the date text taller than the icons beside it.
     */
    public static boolean needAdjustIconMargin(Context context) {
        return context.getResources().getConfiguration().fontScale > 1.0f;
    }

    /**
     * Counts any installed package whether or not it is enabled, unlike isPackageEnabled.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isTablet(Context context) {
        // Returns true only above 8.0 inches, so a screen of unknown size is never a tablet.
        return !isBelowTabletSize(context);
    }

    public static boolean isMultiPanelSupported(Context context) {
        return isLargeScreen(context);
    }

    /**
     * 2 when the list and the editor stand side by side, else 1.
     */
    public static int getPanelMode(Context context) {
        // Contexts that are not activities always get 1.
        return (context instanceof Activity && isTwoColumnLayout((Activity) context)) ? 2 : 1;
    }
    /**
     * The image scale of the display: its density against the 160 dpi baseline.
     */
    public static final float sImageScale = densityScale;

    public static int dpToPixels(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * Uses the system resources' density rather than a context's, and rounds; 100 px at 2.75
     * becomes 36.
     */
    public static int toDp(int px) {
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Math.round rounds half up toward positive infinity: 2.5 gives 3 and -2.5 gives -2;
     * floatToInt below does the same.
     */
    public static int roundToInt(float value) {
        return Math.round(value);
    }

    public static int floatToInt(float value) {
        return Math.round(value);
    }

    public static float getDisplayScale(Context context) {
        return getDensity(context);
    }

    public static int getScreenHeight(Context context) {
        return getDisplayHeight(context);
    }

    /**
     * The width scaled by the density change since the process started, or as given.
     */
    public static int getScaledWidth(Context context, int width) {
        // Changes the width only when the user density is above the real one, and then shrinks it
        // through scaleForDisplayDensity.
        return isDpiChanged() ? scaleForDisplayDensity(width) : width;
    }

    public static int getAdaptedWidth(Context context, int width) {
        return getScaledWidth(context, width);
    }

    public static boolean isClassPresent(String className) {
        return isClassAvailable(className);
    }

    public static boolean isAppInstalled(Activity activity, String packageName) {
        return isPackageInstalled(activity, packageName);
    }

    public static boolean hasFeature(Context context, String feature) {
        return context.getPackageManager().hasSystemFeature(feature);
    }

    public static boolean productsMatches(String[] products) {
        return productMatches(products);
    }

    public static Context getAppContext(Context context) {
        return context.getApplicationContext();
    }

    public static Context getNoteContext(Activity activity) {
        return getStorageContext(activity);
    }

    public static String getNoteDataDir(Activity activity) {
        return getDataDirectory(activity);
    }

    public static Bitmap getBackgroundBitmap(Activity activity) {
        return getWallpaperBitmap(activity);
    }

    public static Bitmap toBitmap(Drawable drawable) {
        return drawableToBitmap(drawable);
    }

    /**
     * The icon tinted with the theme's control colour.
     */
    public static Drawable tintIcon(Drawable drawable, Context context) {
        if (drawable == null || context == null) {
            return drawable;
        }
        // mutate() keeps the tint from reaching other drawables that share this drawable's state.
        // When getControlColor falls back to 0, the tint colour is fully transparent.
        Drawable tinted = drawable.mutate();
        tinted.setTint(getControlColor(context));
        return tinted;
    }

    public static Drawable tintDrawable(Drawable drawable, Context context) {
        return tintIcon(drawable, context);
    }

    public static String getDialogTitle(Context context, String title) {
        return formatTitle(context, title);
    }

    /**
     * A dialog title keeps its text direction whatever the layout direction is.
     */
    public static String formatTitle(Context context, String title) {
        // A null title gives an empty string. unicodeWrap uses the default locale's direction and
        // adds direction marks only when the title's direction differs from it.
        return title == null ? "" : android.text.BidiFormatter.getInstance().unicodeWrap(title);
    }

    public static boolean isLtrText(String text) {
        // Text that BidiFormatter does not estimate as right-to-left, including empty text, counts
        // as left-to-right.
        return !android.text.BidiFormatter.getInstance().isRtl(text);
    }

    public static int[] findDateRanges(String text) {
        return getTimePosition(text);
    }

    public static long[] parseTimestamps(String text) {
        return convertDates(text);
    }

    public static CharSequence parseDate(Context context, TimeZone timeZone, String date) throws ParseException {
        return formatDateString(context, timeZone, date);
    }

    public static String formatDate(Context context, TimeZone timeZone, long utc) {
        return formatDateTime(context, timeZone, utc).toString();
    }

    public static ContentValues buildCalendarValues(Context context, long startTime, long endTime, String summary,
            String description) {
        return createCalendarEventValues(context, startTime, endTime, summary, description);
    }

    public static int addEventReminder(Context context, int eventId) {
        return insertCalendarReminder(context, eventId);
    }

    /**
     * The event's reminder id, adding the reminder when the event has none.
     */
    public static int updateEventReminder(Context context, int eventId) {
        int reminderId = queryCalendarReminderId(context, eventId);
        // A query result of 0 also counts as no reminder; the insert itself returns -1 for event
        // ids of 0 or below.
        return reminderId > 0 ? reminderId : insertCalendarReminder(context, eventId);
    }

    public static void updateToBeAlertStatus(Context context, int number) {
        setNotesAlarmCount(context, number);
    }

    public static boolean isPreferenceFlagSet(Context context, String key) {
        return getBooleanPreference(context, key);
    }

    public static void clearPreferenceFlag(Context context, String key) {
        clearBooleanPreference(context, key);
    }

    public static void showToast(Activity activity) {
        showMaxLimitToast(activity);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        startActivityForResultSafely(activity, intent, requestCode);
    }

    public static boolean isInCall(Context context) {
        return isPhoneCallActive(context);
    }

    /**
     * True while any app records audio, so a new recording would find the microphone busy.
     */
    public static boolean isRecordingBusy(Context context) {
        android.media.AudioManager audioManager =
                (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Any active recording session makes the list non-empty; a missing AudioManager gives
        // false.
        return audioManager != null && !audioManager.getActiveRecordingConfigurations().isEmpty();
    }

    public static boolean isAudioBusy(Activity activity) {
        // Returns true during recording or during a ringing or active call.
        return isRecordingBusy(activity) || isPhoneCallActive(activity);
    }

    public static boolean needsAudioFocus(Activity activity) {
        // Audio focus is wanted only when isPhoneCallActive reports no call.
        return !isPhoneCallActive(activity);
    }

    public static boolean isMapSupported() {
        return isMapFeatureAvailable();
    }

    public static boolean isLocationSupported() {
        return isMapFeatureAvailable();
    }

    public static boolean isLocationFeatureEnabled() {
        return isMapFeatureAvailable();
    }

    public static boolean isPlaceReminderSupported() {
        return isMapFeatureAvailable();
    }

    public static boolean isSoftInputActive(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The no-argument isActive() is true when the input method currently serves any view; a
        // missing manager gives false.
        return imm != null && imm.isActive();
    }

    public static boolean isDarkMode(Context context) {
        // Only the night bits of uiMode are compared, so an undefined night mode reads as not
        // dark.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isNovaDevice(Context context) {
        return isNovaTheme(context);
    }

    public static boolean shouldUseLeftImportantIcon() {
        return isRtlLanguage();
    }

    public static boolean isTabletDevice(Context context) {
        return isTablet(context);
    }

    public static boolean isPadDevice(Context context) {
        return isTablet(context);
    }

    public static boolean isPadMode(Activity activity) {
        return isTwoColumnLayout(activity);
    }

    public static boolean isTwoPaneMode(Activity activity) {
        return isTwoColumnLayout(activity);
    }

    public static boolean isLargeScreenDevice(Context context) {
        return isLargeScreen(context);
    }

    public static boolean isSmallScreenDevice() {
        // Uses the system configuration rather than the diagonal, so the result does not depend on
        // cachedDiagonalInches; supportsSmallLockIcon relies on it.
        Configuration configuration = Resources.getSystem().getConfiguration();
        return configuration.smallestScreenWidthDp < 600;
    }

    public static boolean isWideLayout(Context context) {
        return !isBelowTabletSize(context);
    }

    public static boolean isInMultiWindowMode(Activity activity) {
        return activity.isInMultiWindowMode();
    }

    public static boolean isMultiWindow(Activity activity) {
        return activity.isInMultiWindowMode();
    }

    public static boolean isPortrait(Activity activity) {
        return !isLandscape(activity);
    }

    public static boolean isLandScape(Context context) {
        return isLandscape(context);
    }

    public static boolean isEditorActivity(Activity activity) {
        return isNoteEditor(activity) || isToDoEditor(activity);
    }

    public static boolean isGraffitiSupported(Activity activity) {
        // Graffiti is allowed only when the activity fills a full window.
        return !activity.isInMultiWindowMode();
    }

    public static boolean isFragmentDialogSupported(Activity activity) {
        // A dialog may be shown only while the activity is neither finishing nor destroyed.
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean shouldFinishActivity(Activity activity) {
        // A null activity gives false; otherwise only the two editor activities qualify.
        return activity != null && isEditorActivity(activity);
    }

    public static boolean shouldShowSelection(Activity activity) {
        return isTwoColumnLayout(activity);
    }

    public static boolean shouldDimBackground(Activity activity) {
        return activity.isInMultiWindowMode();
    }

    public static boolean shouldSkipPermissionRequest(Activity activity) {
        return activity.isInMultiWindowMode();
    }

    /**
     * 2 when the list and the editor stand side by side, else 1.
     */
    public static int getDisplayMode(Activity activity) {
        return getPanelMode(activity);
    }

    public static int getViewMode(Activity activity) {
        return getPanelMode(activity);
    }

    public static int getOpenState(Activity activity) {
        return getPanelMode(activity);
    }

    public static boolean isFullScreen(Activity activity) {
        // Reads the window flag bit that updateFullscreenFlag sets or clears.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static boolean isFullscreenMode(Activity activity) {
        return isFullScreen(activity);
    }

    public static boolean isImmersiveEnabled(Activity activity) {
        return isFullScreen(activity);
    }

    public static boolean shouldShowStatusBarSpace(Activity activity) {
        return !isFullScreen(activity);
    }

    public static void updateWindowLayout(Activity activity) {
        updateFullscreenFlag(activity);
    }

    public static boolean isNavigationBarHidden(Activity activity) {
        return !isNavigationBarShown(activity);
    }

    public static boolean isNavBarOnRight(Activity activity) {
        // Requires landscape, a visible navigation bar, and a language not in the four
        // right-to-left codes.
        return isLandscape(activity) && isNavigationBarShown(activity) && !isRtlLanguage();
    }

    public static int getHeaderHeight(Activity activity) {
        return getActionBarSize(activity);
    }

    public static int getSidePadding(Context context) {
        return getLandscapeSideMargin(context);
    }

    public static boolean needSidePadding(Activity activity) {
        // The side padding applies only in landscape with a single column, so
        // getListHorizontalPadding gives either 0 or one twelfth of the display width.
        return isLandscape(activity) && !isTwoColumnLayout(activity);
    }

    public static int getContentPadding(Context context) {
        return getLandscapeSideMargin(context);
    }

    public static boolean needContentPadding(Activity activity) {
        return needSidePadding(activity);
    }

    public static int getListHorizontalPadding(Activity activity) {
        return needSidePadding(activity) ? getLandscapeSideMargin(activity) : 0;
    }

    public static boolean needsToolbarFitInLandscape(Activity activity) {
        // Requires a notched screen in landscape, whether or not the notch is switched on.
        return isNotchDevice(activity) && isLandscape(activity);
    }

    public static boolean isNotchDevice(Activity activity) {
        return DeviceUtils.hasNotchInScreen();
    }

    public static boolean isNotchSupported(Activity activity) {
        return !DeviceUtils.isNotchStatusOff(activity);
    }

    public static boolean isNotchEnabled(Activity activity) {
        // Requires both a notch in the hardware and the notch setting not switched off.
        return isNotchDevice(activity) && isNotchSupported(activity);
    }

    /**
     * The notch's depth, taken as the status bar's height where the screen has a notch in use.
     */
    public static int getNotchHeight(Activity activity) {
        return isNotchEnabled(activity) ? getStatusBarHeight(activity) : 0;
    }

    public static int getNotchSize(Activity activity) {
        return getNotchHeight(activity);
    }

    public static int getNotchInset(Activity activity) {
        return getNotchHeight(activity);
    }

    public static int getNotchPadding(Activity activity) {
        // Nonzero only in landscape with an enabled notch, and then equal to the status bar
        // height.
        return isLandscape(activity) ? getNotchHeight(activity) : 0;
    }

    /**
     * In landscape the notch is on the left when the screen is turned 90 degrees.
     */
    public static boolean isNotchOnLeft(Activity activity) {
        return isNotchEnabled(activity) && DeviceUtils.getRotation2(activity) == 1;
    }

    public static boolean isRightInsetIgnored(Activity activity) {
        // Returns true when no notch is in use, or when the notch sits on the left after rotation.
        return !isNotchEnabled(activity) || isNotchOnLeft(activity);
    }

    public static boolean shouldShrinkLockIcon(Context context) {
        // Any font scale above 1.0 shrinks the icon, the same test that needAdjustIconMargin
        // applies.
        return context.getResources().getConfiguration().fontScale > 1.0f;
    }

    public static boolean supportsSmallLockIcon(Context context) {
        return isSmallScreenDevice();
    }
}
