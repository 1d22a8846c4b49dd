/*
 * Holds one reminder of time, location or smart type and moves it between a database cursor,
 * ContentValues, a Parcel and display text. Expiry status is kept outside the object, in a private
 * SharedPreferences file named reminder_expired and keyed by uuid. expired and disExpired write
 * that status, and isExpired reads it together with the reminder's own times. The triggered flag,
 * by contrast, lives only on the instance. Reading a cursor passes the description through
 * EncryptUtil.decryptAES, and writing ContentValues passes formattedAddress through
 * EncryptUtil.encryptAES, so the two conversions work as a pair.
 */
package com.example.android.notepad.reminder;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.NotePadDateUtils;

public final class Reminder implements Parcelable {

    private static final String TAG = "Reminder";

    public static final int CALL_BACK_CODE = 1204;

    public static final int REMINDER_TYPE_NONE = 0;

    public static final int REMINDER_TYPE_TIME = 1;

    public static final int REMINDER_TYPE_LOCATION = 2;

    public static final int REMINDER_TYPE_SMART = 3;

    public static final int REMINDER_TYPE_HOME_OFFICE = 4;

    public static final int REMINDER_TYPE_TIRED_REMINDER = 5;

    public static final float DEFAULT_CHECKED_RADIUS = 500.0f;

    public static final int REMINDER_ADD_UPDATE_REQUEST = 0;

    public static final int REMINDER_DELETE_REQUEST = 1;

    public static final int MAX_TIME_REMINDER_STATUS_CHANGE_VALUE = Integer.MAX_VALUE;

    public static final String TIME_REMINDER_STATUS_FATE_KEY = "time_reminder_expierd";

    /**
     * Status values stored per uuid in the reminder_expired preferences; isExpired treats any
     * stored value other than REMINDER_STATUS_NEW as expired.
     */
    private static final int REMINDER_STATUS_NEW = 0;

    private static final int REMINDER_STATUS_EXPIRED = 2;


    public static final int REMINDER_ROUTE_TYPE_BUS = 1;

    public static final int REMINDER_ROUTE_TYPE_DRIVE = 2;

    public static final int REMINDER_ROUTE_TYPE_WALK = 3;

    public static final int LATITUDE_POS = 0;

    public static final int LONGITUDE_POS = 1;

    public static final String IS_LUNAR_TIME = "is_lunar_time";


    public static final String YEAR = "year";


    public static final String MONTH = "month";


    public static final String DAY = "day";


    public static final String HOURS = "hours";


    public static final String MINUTE = "minutes";


    public static final String DATE_DATA = "date_data";

    /**
     * Rebuilds a Reminder through the Parcel constructor, which reads the fields in the order
     * writeToParcel writes them.
     */
    public static final Creator<Reminder> CREATOR = new Creator<Reminder>() {
        @Override
        public Reminder createFromParcel(Parcel source) {
            return new Reminder(source);
        }

        @Override
        public Reminder[] newArray(int size) {
            return new Reminder[size];
        }
    };


    public String uuid;

    public int type;

    /**
     * Epoch milliseconds, compared against System.currentTimeMillis(); zero counts as unset in
     * toString and constructFromReminderOperation.
     */
    public long startTime;

    /**
     * Added to startTime for location reminders in isExpired, so it is the length of the validity
     * window in the same millisecond units.
     */
    public long validateDate;

    public double latitude;

    public double longitude;

    public float radius;

    /**
     * -1 means no route chosen; constructFromReminderOperation writes it out as
     * REMINDER_ROUTE_TYPE_DRIVE.
     */
    public int routeType;

    public String formattedAddress;

    public String costTimeString;

    /**
     * When true, isExpired returns false whatever the time or the stored status.
     */
    public boolean isUpdated;

    public String action;

    /**
     * Not parceled, copied, reset or stored, so it lasts only for this instance.
     */
    private boolean triggered;

    /**
     * Leaves uuid null and type at REMINDER_TYPE_NONE; the copy and Parcel constructors start from
     * these same defaults before filling fields.
     */
    public Reminder() {
        isUpdated = false;
        routeType = -1;
        action = "com.huawei.action.GEO_ALARM_TRIGGERED";
        formattedAddress = "";
        costTimeString = "";
        triggered = false;
    }

    public static boolean isExpired(Context context, Reminder reminder) {
        boolean result = false;
        if (reminder == null || context == null || TextUtils.isEmpty(reminder.uuid)) {
            return result;
        }
        // Shared with expired and disExpired, which write the status this method reads under the
        // reminder's uuid.
        SharedPreferences preferences = context.getSharedPreferences("reminder_expired",
                Context.MODE_PRIVATE);
        switch (reminder.type) {
            case REMINDER_TYPE_TIME:
            case REMINDER_TYPE_SMART: {
                // Time and smart reminders count as expired once startTime has passed or a non-new
                // status is stored under the uuid.
                boolean time_isExpired = (reminder.startTime < System.currentTimeMillis())
                        || (preferences.getInt(reminder.uuid, REMINDER_STATUS_NEW)
                        != REMINDER_STATUS_NEW);
                result = (time_isExpired && !reminder.isUpdated);
                break;
            }
            case REMINDER_TYPE_LOCATION: {
                // Location reminders expire at the end of their validity window: with startTime
                // 1,000, validateDate 500 and now 1,600, the sum 1,500 is less than 1,600, so the
                // reminder is expired.
                boolean location_isExpired = (reminder.startTime + reminder.validateDate < System
                        .currentTimeMillis())
                        || (preferences.getInt(reminder.uuid, REMINDER_STATUS_NEW)
                        != REMINDER_STATUS_NEW);
                result = (location_isExpired && !reminder.isUpdated);
                break;
            }

            // REMINDER_TYPE_NONE, the home-office and the tired types never count as expired here.
            default: {
                break;
            }
        }
        return result;
    }

    public static void expired(Context context, Reminder reminder) {
        if (reminder == null || TextUtils.isEmpty(reminder.uuid) || context == null) {
            return;
        } else {
            SharedPreferences preferences = context.getSharedPreferences("reminder_expired",
                    Context.MODE_PRIVATE);
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt(reminder.uuid, REMINDER_STATUS_EXPIRED);
                // commit writes synchronously, so the status is already stored when listeners are
                // told of the change.
                editor.commit();
                GeoAlarmContract.notifyDataSetChange(context);
                AppLog.i(TAG, "expired reminder:" + reminder.uuid);
            }
        }
    }

    public static void disExpired(Context context, Reminder reminder) {
        if (reminder == null || TextUtils.isEmpty(reminder.uuid) || context == null) {
            return;
        } else {
            SharedPreferences preferences = context.getSharedPreferences("reminder_expired",
                    Context.MODE_PRIVATE);
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                // Restores the new status, so only the time or window check in isExpired can
                // report it expired again; unlike expired, no change notification is sent.
                editor.putInt(reminder.uuid, REMINDER_STATUS_NEW);
                editor.commit();
                AppLog.i(TAG, "disExpired reminder:" + reminder.uuid);
            }
        }
    }

    public static void triggered(Context context, Reminder reminder) {
        if (reminder == null || TextUtils.isEmpty(reminder.uuid) || context == null) {
            return;
        } else {
            reminder.triggered = true;
            AppLog.i(TAG, "reminder triggered");
        }
    }

    public static void disTriggered(Context context, Reminder reminder) {
        if (reminder == null || TextUtils.isEmpty(reminder.uuid) || context == null) {
            return;
        } else {
            reminder.triggered = false;
            AppLog.i(TAG, "reminder dis-triggered");
        }
    }

    public static boolean isTriggered(Context context, Reminder reminder) {
        // Returns false when either argument is null, even though the flag itself does not depend
        // on the context.
        return (reminder != null && context != null) ? reminder.triggered : false;
    }

    /**
     * Clears the data fields but leaves action and triggered as they were.
     */
    public final void reset() {
        uuid = "";
        type = REMINDER_TYPE_NONE;
        startTime = 0;
        validateDate = 0;
        latitude = longitude = 0;
        radius = 0;
        routeType = -1;
        formattedAddress = "";
        costTimeString = "";
        isUpdated = false;
    }

    public Reminder(Reminder other) {
        isUpdated = false;
        routeType = -1;
        action = "com.huawei.action.GEO_ALARM_TRIGGERED";
        formattedAddress = "";
        costTimeString = "";
        triggered = false;
        // A null source yields the same defaults as the no-argument constructor; action,
        // costTimeString and triggered are never taken from the source.
        if (other != null) {
            uuid = other.uuid;
            type = other.type;
            startTime = other.startTime;
            validateDate = other.validateDate;
            latitude = other.latitude;
            longitude = other.longitude;
            radius = other.radius;
            routeType = other.routeType;
            formattedAddress = other.formattedAddress;
            isUpdated = other.isUpdated;
        }
    }


    public String toString() {
        StringBuilder builder = new StringBuilder();

        if (!TextUtils.isEmpty(uuid)) {
            builder.append(" uuid: ").append(uuid);
        }

        builder.append(" type: ").append(type);

        // Coordinates are shown only when both are non-zero, whereas
        // constructFromReminderOperation writes them when either one is.
        if (latitude != 0 && longitude != 0) {
            builder.append("none zero lat and lon");
            builder.append(" radius: ").append(radius);

            builder.append(" validateDate: ").append(validateDate);
        }

        if (startTime != 0) {
            builder.append(" startTime: ").append(startTime);
        }

        if (routeType != -1) {
            builder.append(" routeType: ").append(routeType);
        }

        builder.append(" action: ").append(action);

        builder.append(" isUpdated: ").append(isUpdated);

        return builder.toString();
    }

    public String getReminderInfo(Context context) {
        String reminderInfo = null;
        // Returns null for types other than time, location and smart; smart joins the time text
        // and the address with CRLF.
        switch (type) {
            case REMINDER_TYPE_TIME:
                reminderInfo = formatTimeInfo(context);
                break;
            case REMINDER_TYPE_LOCATION:
                reminderInfo = formattedAddress;
                break;
            case REMINDER_TYPE_SMART:
                reminderInfo = formatTimeInfo(context) + "\r\n" + formattedAddress;
                break;
            default:
                break;
        }
        return reminderInfo;
    }

    public String formatTimeInfo(Context context) {
        int flags = DateUtils.FORMAT_NO_NOON | DateUtils.FORMAT_NO_MIDNIGHT;
        // Today shows only the time, and a later day this year adds the date. A future year adds
        // the year too. A past year matches no branch and passes only the noon, midnight and
        // 24-hour flags.
        if (DateUtils.isToday(startTime)) {
            flags |= DateUtils.FORMAT_SHOW_TIME;
        } else if (NotePadDateUtils.isSameYear(startTime)
                && !DateUtils.isToday(startTime)) {
            flags |= DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE;
        } else if (NotePadDateUtils.isFutureYear(startTime)) {
            flags = flags | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                    | DateUtils.FORMAT_SHOW_YEAR;
        }
        if (DateFormat.is24HourFormat(context)) {
            flags |= DateUtils.FORMAT_24HOUR;
        }

        return NotePadDateUtils.formatDateTime(context, startTime, flags);
    }

    /**
     * Applies the same flag rules as the instance method, but to any given time instead of
     * startTime.
     */
    public static String formatTimeInfo(Context context, long time) {
        int flags = DateUtils.FORMAT_NO_NOON | DateUtils.FORMAT_NO_MIDNIGHT;
        if (DateUtils.isToday(time)) {
            flags |= DateUtils.FORMAT_SHOW_TIME;
        } else if (NotePadDateUtils.isSameYear(time)
                && !DateUtils.isToday(time)) {
            flags |= DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE;
        } else if (NotePadDateUtils.isFutureYear(time)) {
            flags = flags | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                    | DateUtils.FORMAT_SHOW_YEAR;
        }
        if (DateFormat.is24HourFormat(context)) {
            flags |= DateUtils.FORMAT_24HOUR;
        }

        return NotePadDateUtils.formatDateTime(context, time, flags);
    }


    public int describeContents() {
        return 0;
    }


    public void writeToParcel(Parcel in, int flags) {
        if (in != null) {
            // Field order here must match the Parcel constructor exactly; triggered is not
            // written, and isUpdated goes out as 1 or 0.
            in.writeString(uuid);
            in.writeInt(type);
            in.writeLong(startTime);
            in.writeLong(validateDate);
            in.writeDouble(latitude);
            in.writeDouble(longitude);
            in.writeFloat(radius);
            in.writeInt(routeType);
            in.writeString(action);
            in.writeString(formattedAddress);
            in.writeString(costTimeString);
            in.writeInt(isUpdated ? 1 : 0);
        }
    }

    public Reminder(Parcel in) {
        isUpdated = false;
        routeType = -1;
        action = "com.huawei.action.GEO_ALARM_TRIGGERED";
        formattedAddress = "";
        costTimeString = "";
        triggered = false;
        // Reads in the writeToParcel order; a null parcel leaves the defaults set above.
        if (in != null) {
            uuid = in.readString();
            type = in.readInt();
            startTime = in.readLong();
            validateDate = in.readLong();
            latitude = in.readDouble();
            longitude = in.readDouble();
            radius = in.readFloat();
            routeType = in.readInt();
            action = in.readString();
            formattedAddress = in.readString();
            costTimeString = in.readString();
            isUpdated = (in.readInt() == 0) ? false : true;
        }
    }

    /**
     * Column positions that the cursor given to constructReminderOperation must follow, so the
     * query's projection has to list its columns in this order.
     */
    public static final int COLUMN_INDEX_GEOALARM_UUID = 0;

    public static final int COLUMN_INDEX_ALARM_STARTTIME = 1;

    public static final int COLUMN_INDEX_GEOALARM_TYPE = 2;

    public static final int COLUMN_INDEX_VALIDDATE = 3;

    public static final int COLUMN_INDEX_LATITUDE = 4;

    public static final int COLUMN_INDEX_LONGITUDE = 5;

    public static final int COLUMN_INDEX_RADIUS = 6;

    public static final int COLUMN_INDEX_ROUTETYPE = 7;

    public static final int COLUMN_INDEX_ACTION = 8;

    public static final int COLUMN_INDEX_DESCRIPTION = 9;

    /**
     * Fills fields from the cursor's current row, while isUpdated, costTimeString and triggered
     * keep their values. The description goes through EncryptUtil.decryptAES before it becomes
     * formattedAddress.
     */
    public void constructReminderOperation(Cursor cursor) {
        latitude = cursor.getDouble(COLUMN_INDEX_LATITUDE);
        longitude = cursor.getDouble(COLUMN_INDEX_LONGITUDE);
        startTime = cursor.getLong(COLUMN_INDEX_ALARM_STARTTIME);
        validateDate = cursor.getLong(COLUMN_INDEX_VALIDDATE);
        type = cursor.getInt(COLUMN_INDEX_GEOALARM_TYPE);
        routeType = cursor.getInt(COLUMN_INDEX_ROUTETYPE);
        radius = cursor.getFloat(COLUMN_INDEX_RADIUS);
        formattedAddress = EncryptUtil.decryptAES(cursor.getString(COLUMN_INDEX_DESCRIPTION));
        action = cursor.getString(COLUMN_INDEX_ACTION);
        uuid = cursor.getString(COLUMN_INDEX_GEOALARM_UUID);
    }

    /**
     * Writes this reminder into the given values rather than reading from them; uuid is not put.
     */
    public void constructFromReminderOperation(ContentValues values) {
        values.put("type", type);
        // The four location columns are written together only when some coordinate is non-zero, so
        // a pure time reminder leaves them unset.
        if (latitude != 0 || longitude != 0) {
            values.put("lat", latitude);
            values.put("lng", longitude);
            values.put("radius", radius);
            values.put("validdate", validateDate);
        }
        if (startTime != 0) {
            values.put("starttime", startTime);
        }
        if (routeType != -1) {
            values.put("routetype", routeType);
        } else {
            values.put("routetype", REMINDER_ROUTE_TYPE_DRIVE);
        }
        if (!TextUtils.isEmpty(formattedAddress)) {
            // Stored through EncryptUtil.encryptAES, the counterpart of the decrypt call in
            // constructReminderOperation; an empty address writes no description at all.
            values.put("description", EncryptUtil.encryptAES
                    (formattedAddress));
        }
        values.put("action", action);
    }

    public void setLocationReminderStartTime() {
        if (type == REMINDER_TYPE_LOCATION) {
            // Location reminders measure their validity window from now, and isExpired adds
            // validateDate to this start; other types keep their chosen time.
            startTime = System.currentTimeMillis();
        }
    }

    /**
     * Positive while now is still before startTime - aheadInterval. For example, startTime 10,000,
     * now 7,000 and aheadInterval 2,000 give 10,000 - 9,000 = 1,000.
     */
    public long getAheadTime(long aheadInterval) {
        return startTime - (System.currentTimeMillis() + aheadInterval);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Returns a new array with latitude at LATITUDE_POS and longitude at LONGITUDE_POS.
     */
    public double[] getCoordinates() {
        double[] coord = {getLatitude(), getLongitude()};
        return coord;
    }
}
