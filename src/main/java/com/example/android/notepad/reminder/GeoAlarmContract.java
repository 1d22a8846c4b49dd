/*
 * Wraps a remote geo-alarm content provider: reminders are turned into ContentValues and inserted,
 * updated, deleted or queried by uuid, and cursor rows are turned back into Reminder objects, with
 * Reminder itself doing the column-level mapping. Successful inserts and updates also save the
 * reminder's coordinates and formatted address through HistoryAddressProvider. Successful writes
 * notify OBSERVED_GEOALARM_URI, which is the notification URI set on cursors from
 * queryReminderCursor, so list observers reload. Home and office coordinates are read from the
 * same authority's place rows into a caller-supplied two-element array. AddressInfo is the
 * parcelable location value, with fallbacks for geocode results.
 */
package com.example.android.notepad.reminder;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.example.android.notepad.R;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.widget.NotesWidgetProvider;
import com.huawei.featurelayer.sharedfeature.map.services.HwGeocodeResult;
import com.huawei.featurelayer.sharedfeature.map.services.HwRegeocodeResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers only; every uuid-based call addresses a row by appending the uuid as the last
 * path segment of CONTENT_UUID_URI_BASE.
 */
@SuppressLint("NewApi")
public final class GeoAlarmContract {
    public static final int PROVIDER_CALL_RESULT_VALUE_SUCCESSFULL = 0;
    public static final int VALUE_COMMUTIMG_TYPE_WORKING_BEGIN = 1;
    public static final int VALUE_COMMUTIMG_TYPE_WORKING_END = 2;
    public static final String ACTION_REMINDER_TRIGGERED = "com.huawei.action.GEO_ALARM_TRIGGERED";
    public static final String AUTHORITY = "com.huawei.ca";
    public static final String COLUMN_NAME_ACTION = "action";
    public static final String COLUMN_NAME_ALARM_STARTTIME = "starttime";
    public static final String COLUMN_NAME_DESCRIPTION = "description";
    public static final String COLUMN_NAME_GEOALARM_TYPE = "type";
    public static final String COLUMN_NAME_GEOALARM_UUID = "alarmid";
    public static final String COLUMN_NAME_LATITUDE = "lat";
    public static final String COLUMN_NAME_LONGITUDE = "lng";
    public static final String COLUMN_NAME_RADIUS = "radius";
    public static final String COLUMN_NAME_ROUTETYPE = "routetype";
    public static final String COLUMN_NAME_VALIDDATE = "validdate";
    public static final String KEY_COMMUTIMG_TYPE = "type";
    public static final String KEY_COMMUTIMG_WORKING_STARTTIME = "time";
    public static final String KEY_REMINDER_TRIGGERED_ALARMID = "alarmid";
    public static final String KEY_REMINDER_TRIGGERED_COSTTIME_SMART = "costtime";
    public static final String PERMISSION = "huawei.permission.CASERVICE";
    public static final String PROVIDER_CALL_ARGUMENTS_NAME_STARTCOMMUTING = "routeType";
    public static final String PROVIDER_CALL_RESULT_KEY_SUCCESSFULL = "result";
    private static final String PATH_ALARMS = "/alarminfo";
    private static final String PATH_ALARM_UUID = "/alarminfo/";
    private static final String PREFRENCE_KEY_WORKINGTIME_REMINDER_ENABLE = "workingtime_reminder_enabled";
    private static final String PREFRENCE_KEY_WORKINGTIME_REMINDER_ROUTE_TYPE = "workingtime_route_type";
    private static final String PREFRENCE_NAME_REMINDER = "reminder";
    private static final String SCHEME = "content://";
    private static final String TAG = "GeoAlarmContract";

    /**
     * CONTENT_URI is the target for inserts; CONTENT_UUID_URI_BASE ends in a slash and serves both
     * as the prefix for single-row URIs and as the target of the all-reminders query.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.huawei.ca/alarminfo");
    public static final Uri CONTENT_UUID_URI_BASE = Uri.parse("content://com.huawei.ca/alarminfo/");
    public static final Uri CONTENT_UUID_URI_PATTERN = Uri.parse("content://com.huawei.ca/alarminfo//*");

    /**
     * Notification URI shared by the writers and by the cursor from queryReminderCursor; it lies
     * under a separate notepad authority, so here it only carries change signals and is never
     * queried.
     */
    public static final Uri OBSERVED_GEOALARM_URI = Uri.parse("content://notepad.geoalarms/alarms");
    /**
     * Projection for both the single-row query and the all-reminders query; each name matches one
     * COLUMN_NAME_ constant above.
     */
    static final String[] READ_GEOALARM_PROJECTION = {"alarmid", "starttime", "type", "validdate", "lat", "lng", "radius", "routetype", "action", "description"};
    public static final Uri ADDRESS_URI_BASE = Uri.parse("content://com.huawei.ca/place/");
    /**
     * Home and office are place rows 1 and 2 under ADDRESS_URI_BASE, read by getAddressNocheck
     * with only latitude and longitude projected.
     */
    public static final Uri ADDRESS_URI_HOME = ContentUris.withAppendedId(ADDRESS_URI_BASE, 1);
    public static final Uri ADDRESS_URI_OFFICE = ContentUris.withAppendedId(ADDRESS_URI_BASE, 2);
    static final String[] READ_HOME_OFFICE_ADDRESS_PROJECTION = {"lat", "lng"};
    public static final Uri COMMUTING_URI = Uri.parse("content://com.huawei.caapi");

    /**
     * Returns true only when the provider reports at least one deleted row; a null context, a
     * null or empty uuid, or any exception, returns false without notifying observers.
     */
    public static boolean deleteReminder(Context context, String uuid) {
        if (context == null || TextUtils.isEmpty(uuid)) {
            AppLog.i(TAG, "try to delete reminder while the context, reminder or it's uuid is null");
            return false;
        }
        int count = 0;
        try {
            // A thrown exception leaves count at 0, so the method reports failure and skips the
            // notification.
            count = context.getContentResolver().delete(Uri.withAppendedPath(CONTENT_UUID_URI_BASE, uuid), null, null);
        } catch (Exception e) {
            AppLog.i(TAG, "Try to delete reminder: " + uuid + "failed");
        }
        AppLog.i(TAG, "Try to delete reminder count " + count);
        boolean result = count > 0;
        if (result) {
            notifyDataSetChange(context);
        }
        return result;
    }

    /**
     * Writes a reminder over its existing row, found by uuid; returns true only when the provider
     * reports at least one updated row, and only then clears the expired state and notifies
     * observers.
     */
    public static boolean updateReminder(Context context, Reminder reminder) {
        AddressInfo addressInfo;
        if (context == null || reminder == null) {
            AppLog.i(TAG, "try to update reminder while the context or reminder is null");
            return false;
        }
        String uuid = reminder.uuid;
        if (TextUtils.isEmpty(uuid)) {
            AppLog.i(TAG, "try to update reminder while the uuid is null");
            return false;
        }
        ContentValues contentValues = constructFromReminder(reminder);
        if (contentValues == null) {
            AppLog.i(TAG, "construct reminder to contentValues, got null");
            return false;
        }
        int count = 0;
        try {
            // count is assigned before the history steps run, so if those steps throw, the update
            // still counts as successful and observers are still notified.
            count = context.getContentResolver().update(Uri.withAppendedPath(CONTENT_UUID_URI_BASE, uuid), contentValues, null, null);
            // These steps run whenever update returns without throwing, even with a count of 0;
            // the coordinates array is read as index 0 latitude and index 1 longitude.
            reminder.setLocationReminderStartTime();
            addressInfo = new AddressInfo();
            double[] coordinate = reminder.getCoordinates();
            addressInfo.lat = coordinate[0];
            addressInfo.lon = coordinate[1];
            addressInfo.formatAddress = reminder.formattedAddress;
            HistoryAddressProvider.addAddress(context, addressInfo);
        } catch (IllegalArgumentException e) {
            AppLog.i(TAG, "try to update reminder uuid: " + reminder.uuid + "failed");
        } catch (Exception e2) {
            AppLog.i(TAG, "try to update reminder uuid: " + reminder.uuid + "failed");
        }
        AppLog.i(TAG, "try to update reminder: " + reminder + " count: " + count);
        boolean result = count > 0;
        if (result) {
            // Expired state is cleared only after a successful write, and before observers are
            // told to reload.
            Reminder.disExpired(context, reminder);
            notifyDataSetChange(context);
        }
        return result;
    }

    /**
     * Returns the reminder for uuid, or null when the context is null, the uuid is empty, no row
     * matches or the query throws; only the first row of the result is used.
     */
    public static Reminder queryReminderByUUID(Context context, String uuid) {
        Reminder reminder = null;
        if (context == null || TextUtils.isEmpty(uuid)) {
            AppLog.i(TAG, "try to query reminder while the context, reminder or it's uuid is null");
        } else {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(Uri.withAppendedPath(CONTENT_UUID_URI_BASE, uuid), READ_GEOALARM_PROJECTION, null, null, null);
                AppLog.i(TAG, "query special count: " + (cursor == null ? "null" : Integer.valueOf(cursor.getCount())));
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    reminder = constructReminder(cursor);
                }
                // The cursor is closed on each of three exits: normal completion, a caught
                // Exception, and any other Throwable, which is rethrown after closing.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception localException) {
                        AppLog.i(TAG, "cursor close error ; " + localException);
                    }
                }
            } catch (Exception e) {
                AppLog.i(TAG, "query reminder by uuid throws exception");
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception localException2) {
                        AppLog.i(TAG, "cursor close error ; " + localException2);
                    }
                }
            } catch (Throwable throwable) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception localException3) {
                        AppLog.i(TAG, "cursor close error ; " + localException3);
                    }
                }
                throw throwable;
            }
            AppLog.i(TAG, "query special reminder by uuid: " + uuid + " reminder: " + (reminder == null ? "null" : reminder.toString()));
        }
        return reminder;
    }

    /**
     * Builds a uuid-keyed map by walking the cursor from its first row; rows whose Reminder has an
     * empty uuid are skipped, and a later row with a repeated uuid replaces the earlier one. An
     * exception mid-walk is logged and the rows read so far are returned. The cursor is never
     * closed here, so the caller keeps ownership.
     */
    public static Map<String, Reminder> constructReminderList(Cursor cursor) {
        // Used only to log how long the conversion took.
        long startTime = System.currentTimeMillis();
        Map<String, Reminder> reminderMap = new HashMap();
        if (cursor != null) {
            try {
                if (!cursor.moveToFirst()) {
                    return reminderMap;
                }
                do {
                    Reminder reminder = constructReminder(cursor);
                    if (!(reminder == null || TextUtils.isEmpty(reminder.uuid))) {
                        reminderMap.put(reminder.uuid, reminder);
                    }
                } while (cursor.moveToNext());
            } catch (Exception e) {
                AppLog.i(TAG, "construct reminders map  throws exception");
            }
            AppLog.i(TAG, "construct all reminders to map usage: " + (System.currentTimeMillis() - startTime));
        }
        return reminderMap;
    }

    /**
     * Returns a live cursor over rows whose action column equals ACTION_REMINDER_TRIGGERED, or
     * null for a null context or a query call that throws; the caller owns the cursor and must
     * close it.
     */
    public static Cursor queryReminderCursor(Context context) {
        Cursor cursor = null;
        if (context == null) {
            AppLog.i(TAG, "try to query all reminders while the context is null");
            return null;
        }
        long startTime = System.currentTimeMillis();
        try {
            cursor = context.getContentResolver().query(CONTENT_UUID_URI_BASE, READ_GEOALARM_PROJECTION, "action = ?", new String[]{ACTION_REMINDER_TRIGGERED}, null);
            if (cursor != null) {
                // Watching OBSERVED_GEOALARM_URI lets the notifyChange calls from add, update and
                // delete reach observers of this cursor, because the rows themselves live under
                // another authority.
                cursor.setNotificationUri(context.getContentResolver(), OBSERVED_GEOALARM_URI);
            }
            AppLog.i(TAG, "query special count: " + (cursor == null ? "null" : Integer.valueOf(cursor.getCount())));
        } catch (Exception e) {
            AppLog.i(TAG, "query reminder cursor throws exception");
        }
        AppLog.i(TAG, "got all reminders usage: " + (System.currentTimeMillis() - startTime));
        return cursor;
    }

    /**
     * Inserts a new row and returns true whenever the provider hands back a URI. On success the
     * URI's last path segment, if non-empty, becomes reminder.uuid, so the same object can then be
     * passed to update, delete and query by uuid.
     */
    public static boolean addReminder(Context context, Reminder reminder) {
        AddressInfo addressInfo;
        Uri uri = null;
        if (context == null || reminder == null) {
            AppLog.i(TAG, "try to add reminder while the reminder or the context is null");
            return false;
        }
        ContentValues contentValues = constructFromReminder(reminder);
        if (contentValues == null) {
            AppLog.i(TAG, "construct reminder to contentValues, got null");
            return false;
        }
        try {
            uri = context.getContentResolver().insert(CONTENT_URI, contentValues);
            if (uri != null) {
                String lastPathSegment = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(lastPathSegment)) {
                    reminder.uuid = lastPathSegment;
                }
                reminder.setLocationReminderStartTime();
                addressInfo = new AddressInfo();
                double[] coordinate = reminder.getCoordinates();
                addressInfo.lat = coordinate[0];
                addressInfo.lon = coordinate[1];
                addressInfo.formatAddress = reminder.formattedAddress;
                HistoryAddressProvider.addAddress(context, addressInfo);
                // Unlike notifyDataSetChange, only the observed URI is notified here and the
                // widget is not.
                context.getContentResolver().notifyChange(OBSERVED_GEOALARM_URI, null);
            } else {
                AppLog.w(TAG, "insert reminder fail.");
            }
        } catch (Exception e) {
            AppLog.e(TAG, "insert reminder exception");
        }
        AppLog.i(TAG, "Insert reminder got the uri: " + (uri == null ? "null." : "uri is not null") + " reminder.uuid" + reminder.uuid);
        // A non-null URI counts as success even if the history or notify steps after the insert
        // threw.
        return uri != null;
    }

    /**
     * Tells both cursor observers and the notes widget to refresh; a null context does nothing.
     */
    public static void notifyDataSetChange(Context context) {
        if (context != null) {
            context.getContentResolver().notifyChange(OBSERVED_GEOALARM_URI, null);
            NotesWidgetProvider.notifyDatasetChanged(context);
        }
    }

    /**
     * On success writes latitude to result[0] and longitude to result[1]; result must have exactly
     * two elements, and it is left untouched whenever false is returned.
     */
    public static boolean getHomeAddress(Context context, double[] result) {
        if (context == null || result == null || result.length != 2) {
            AppLog.i(TAG, "Get home address while context is null or result is illegal");
            return false;
        }
        return getAddressNocheck(context, result, ADDRESS_URI_HOME);
    }

    public static boolean getOfficeAddress(Context context, double[] result) {
        if (context == null || result == null || result.length != 2) {
            AppLog.i(TAG, "Get office address while context is null or result is illegal");
            return false;
        }
        return getAddressNocheck(context, result, ADDRESS_URI_OFFICE);
    }

    /**
     * Callers have already checked context and result; reads the lat and lng columns of the first
     * row at addressUri.
     */
    private static boolean getAddressNocheck(Context context, double[] result, Uri addressUri) {
        boolean ret = false;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(addressUri, READ_HOME_OFFICE_ADDRESS_PROJECTION, null, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                // Example: lat 0.000004 with lng -0.000002 are both within 1.0E-5 of zero, so the
                // place is treated as unset and false is returned; lat 31.2 with lng 0 passes,
                // because only one coordinate has to exceed the threshold.
                Double lat = Double.valueOf(cursor.getDouble(cursor.getColumnIndex(COLUMN_NAME_LATITUDE)));
                Double lon = Double.valueOf(cursor.getDouble(cursor.getColumnIndex(COLUMN_NAME_LONGITUDE)));
                // A position at (0, 0) means the address has not been set
                if (Math.abs(lat.doubleValue()) > 1.0E-5d || Math.abs(lon.doubleValue()) > 1.0E-5d) {
                    result[0] = lat.doubleValue();
                    result[1] = lon.doubleValue();
                    ret = true;
                } else {
                    ret = false;
                }
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception localException) {
                    AppLog.i(TAG, "cursor close error");
                }
            }
        } catch (Exception e) {
            AppLog.i(TAG, "query reminder by uuid throws exception");
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception localException2) {
                    AppLog.i(TAG, "cursor close error");
                }
            }
        } catch (Throwable th) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception localException3) {
                    AppLog.i(TAG, "cursor close error");
                }
            }
            throw th;
        }
        AppLog.i(TAG, "getAddress with the result :" + ret + " uri:" + (addressUri == null ? "null" : "not null"));
        return ret;
    }

    /**
     * Returns a fresh Reminder filled by Reminder.constructReminderOperation from the cursor's
     * current row; the cursor must already sit on a row, and the only null result is for a null
     * cursor.
     */
    public static Reminder constructReminder(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        Reminder reminder = new Reminder();
        reminder.constructReminderOperation(cursor);
        return reminder;
    }

    /**
     * alarmid is set only when the reminder already has a uuid, so the insert for a new reminder
     * carries no id and addReminder takes the id from the returned URI; all other columns are
     * filled by Reminder.constructFromReminderOperation.
     */
    private static ContentValues constructFromReminder(Reminder reminder) {
        if (reminder == null) {
            return null;
        }
        AppLog.i(TAG, "construct contentValues for reminder: " + reminder);
        ContentValues contentValues = new ContentValues();
        String uuid = reminder.uuid;
        if (!TextUtils.isEmpty(uuid)) {
            contentValues.put("alarmid", uuid);
        }
        reminder.constructFromReminderOperation(contentValues);
        return contentValues;
    }

    /**
     * Location value passed between components as a Parcelable; tag is neither parcelled nor
     * copied by copyForm, so it is lost on both paths.
     */
    public static class AddressInfo implements Parcelable {
        public static final Creator<AddressInfo> CREATOR = new AddressInfoCreator();
        public String city;
        public String formatAddress;
        /**
         * Default icon for a plain location; the Parcel constructor overwrites it with the
         * parcelled value.
         */
        public int imageResource = R.drawable.ic_public_gps_reminder;
        public double lat;
        public double lon;
        public String tag;

        public AddressInfo() {
        }

        /**
         * Reads fields in the order writeToParcel writes them (icon, lat, lon, address, city);
         * changing one order without the other misreads every field that follows. A null parcel
         * leaves the defaults in place.
         */
        public AddressInfo(Parcel parcel) {
            if (parcel != null) {
                this.imageResource = parcel.readInt();
                this.lat = parcel.readDouble();
                this.lon = parcel.readDouble();
                this.formatAddress = parcel.readString();
                this.city = parcel.readString();
            }
        }

        public void copyForm(AddressInfo info) {
            if (info != null) {
                this.imageResource = info.imageResource;
                this.lat = info.lat;
                this.lon = info.lon;
                this.formatAddress = info.formatAddress;
                this.city = info.city;
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int i) {
            // Null or empty strings are written as empty strings, so a null formatAddress or city
            // comes back as an empty string after a round trip.
            if (dest != null) {
                dest.writeInt(this.imageResource);
                dest.writeDouble(this.lat);
                dest.writeDouble(this.lon);
                dest.writeString(TextUtils.isEmpty(this.formatAddress) ? "" : this.formatAddress);
                dest.writeString(TextUtils.isEmpty(this.city) ? "" : this.city);
            }
        }

        /**
         * Exact comparison: the address is empty only when both coordinates are exactly 0.0, so
         * tiny non-zero values are not empty here, unlike the 1.0E-5 tolerance in
         * getAddressNocheck; Double.compare also treats -0.0 as different from 0.0.
         */
        public boolean isEmptyAddress() {
            return Double.compare(this.lat, 0.0d) == 0 && Double.compare(this.lon, 0.0d) == 0;
        }

        @Override
        public String toString() {
            return super.toString();
        }

        /**
         * Fills both fields from a reverse-geocode result, putting the shared unknown-address name
         * and the literal unknown_city in place of empty values, and setting both placeholders
         * when result is null.
         */
        public void getAddressAsyncRegeocodeSearchedOperation(HwRegeocodeResult result) {
            if (result != null) {
                this.formatAddress = result.getFormatAddress();
                if (TextUtils.isEmpty(this.formatAddress)) {
                    this.formatAddress = ExtendGaodeManager.UNKNOWN_ADDRESS_NAME;
                }
                this.city = result.getCity();
                if (TextUtils.isEmpty(this.city)) {
                    this.city = "unknown_city";
                    return;
                }
                return;
            }
            this.formatAddress = ExtendGaodeManager.UNKNOWN_ADDRESS_NAME;
            this.city = "unknown_city";
        }

        /**
         * Updates only formatAddress, with the same unknown-address fallback; city keeps its old
         * value.
         */
        public void regeocodeSearchedOperation(HwRegeocodeResult result) {
            if (result == null || TextUtils.isEmpty(result.getFormatAddress())) {
                this.formatAddress = ExtendGaodeManager.UNKNOWN_ADDRESS_NAME;
            } else {
                this.formatAddress = result.getFormatAddress();
            }
        }

        /**
         * Copies both fields exactly as returned, with no fallback for empty values; result must
         * not be null.
         */
        public void geocodeSearchedOperation(HwGeocodeResult result) {
            this.formatAddress = result.getFormatAddress();
            this.city = result.getCity();
        }
    }
}
