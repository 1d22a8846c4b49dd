/*
 * Holds one alert row in memory and converts it both ways: fromCursor reads every column of the
 * current or first cursor row into a new instance, and toContentValues turns an instance back into
 * values for an insert or update. AlertScheduler and NotePadAlertIntentService query with
 * NotePadAlertsContract's projection, map rows through fromCursor, change a few fields through
 * setters such as markNotified, and write back through toContentValues. generateUuid supplies a
 * dashless random identifier for the uuid column.
 */
package com.huawei.android.notepad.alerts;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.UUID;

/**
 * NotePadAlert
 *
 */
public class NotePadAlert {
    /**
     * TAG
     */
    public static final String TAG = NotePadAlert.class.getSimpleName();

    // DATA COLUMNS
    private long mId;

    /**
     * Nonzero for alerts that the pending-alert queries and the notification service act on; it
     * stays 0 when no row was read.
     */
    private long mEventId;

    /**
     * Wall-clock epoch milliseconds, compared with System.currentTimeMillis when selecting future
     * alerts and passed to AlarmManager.
     */
    private long mAlarmTime;

    /**
     * The row's state column: pending-alert queries select 0, and markNotified sets 1.
     */
    private int mStatus;

    private int mType;

    private long mCreationTime;

    private long mModifiedTime;

    private long mReceivedTime;

    private long mNotifyTime;

    private float mLatitude;

    private float mLongitude;

    private int mRadius;

    private int mRouteType;

    private String mBody;

    private String mUuid;

    /**
     * A value of 1 stops the notification service from sending a notification for this alert; it
     * is read from the cursor but not written by toContentValues.
     */
    private int mComplete;

    /**
     * get id
     *
     * @return mId
     */
    public final long getId() {
        return mId;
    }

    /**
     * get EventId
     *
     * @return mEventId
     */
    public final long getEventId() {
        return mEventId;
    }

    /**
     * get AlarmTime
     *
     * @return mAlarmTime
     */
    public final long getAlarmTime() {
        return mAlarmTime;
    }

    /**
     * get type
     *
     * @return mType
     */
    public final int getType() {
        return mType;
    }

    /**
     * set EventId
     *
     * @param eventId EventId
     */
    public final void setEventId(long eventId) {
        this.mEventId = eventId;
    }

    /**
     * set AlarmTime
     *
     * @param time AlarmTime
     */
    public final void setAlarmTime(long time) {
        this.mAlarmTime = time;
    }

    /**
     * mark notified
     */
    public final void markNotified() {
        // Setting 1 takes the alert out of the state 0 selections used when counting and
        // rescheduling pending alerts.
        this.mStatus = 1;
    }

    /**
     * set type
     *
     * @param type type
     */
    public final void setType(int type) {
        this.mType = type;
    }

    /**
     * set CreationTime
     *
     * @param creationTime CreationTime
     */
    public final void setCreationTime(long creationTime) {
        this.mCreationTime = creationTime;
    }

    /**
     * set ReceivedTime
     *
     * @param receivedTime ReceivedTime
     */
    public final void setReceivedTime(long receivedTime) {
        this.mReceivedTime = receivedTime;
    }

    /**
     * set NotifyTime
     *
     * @param notifyTime NotifyTime
     */
    public final void setNotifyTime(long notifyTime) {
        this.mNotifyTime = notifyTime;
    }

    /**
     * get Body
     *
     * @return Body
     */
    public final String getBody() {
        return mBody;
    }

    /**
     * get Uuid
     *
     * @return mUuid
     */
    public final String getUuid() {
        return mUuid;
    }

    /**
     * set Uuid
     *
     * @param uuid Uuid
     */
    public final void setUuid(String uuid) {
        this.mUuid = uuid;
    }

    /**
     * get Complete
     *
     * @return mComplete
     */
    public final int getComplete() {
        return mComplete;
    }

    /**
     * From cursor to NotePadAlert
     *
     * @param cursor  Cursor
     * @param moveToFirst boolean move to first tag
     * @return NotePadAlert
     */
    public static NotePadAlert fromCursor(Cursor cursor, boolean moveToFirst) {
        // A fresh instance is built on every call, so callers can change it without affecting the
        // cursor.
        NotePadAlert alert = new NotePadAlert();

        // With moveToFirst true the cursor is moved to its first row; with false the caller's
        // current position is read, as the row loop in resetAllUnNotiAlerts does. A null cursor,
        // or an empty one with moveToFirst true, yields a blank alert whose numbers are 0 and
        // strings null.
        if (cursor == null || (moveToFirst && !cursor.moveToFirst())) {
            return alert;
        }

        // Each helper looks its column up by name, so the cursor must come from a projection
        // carrying these names, such as NotePadAlertsContract.getProjection.
        alert.mId = getId(cursor);
        alert.mAlarmTime = getAlarmTime(cursor);
        alert.mCreationTime = getCreationTime(cursor);
        alert.mEventId = getEventId(cursor);
        alert.mLatitude = getLatitude(cursor);
        alert.mLongitude = getLongitude(cursor);
        alert.mModifiedTime = getModifiedTime(cursor);
        alert.mNotifyTime = getNotifyTime(cursor);
        alert.mRadius = getRadius(cursor);
        alert.mReceivedTime = getReceivedTime(cursor);
        alert.mRouteType = getRouteType(cursor);
        alert.mStatus = getStatus(cursor);
        alert.mType = getType(cursor);
        alert.mUuid = getUuid(cursor);
        alert.mBody = getBody(cursor);
        alert.mComplete = getComplete(cursor);

        return alert;
    }

    // Getter functions

    private static long getId(Cursor cursor) {
        // Tries the qualified alerts._id name first; if reading that index throws, the plain _id
        // column is read, which is the alias the contract projection gives it.
        try {
            return cursor.getLong(cursor
                    .getColumnIndex("alerts._id"));
        } catch (Exception e) {
            return cursor.getLong(cursor.getColumnIndex("_id"));
        }
    }

    private static long getEventId(Cursor cursor) {
        // getColumnIndex returns -1 for a missing column, so these reads depend on the projection
        // supplying each name.
        return cursor.getLong(cursor
                .getColumnIndex("event_id"));
    }

    private static long getAlarmTime(Cursor cursor) {
        return cursor.getLong(cursor
                .getColumnIndex("alarm_time"));
    }

    private static int getStatus(Cursor cursor) {
        return cursor.getInt(cursor
                .getColumnIndex("state"));
    }

    private static int getType(Cursor cursor) {
        return cursor.getInt(cursor
                .getColumnIndex("type"));
    }

    private static long getCreationTime(Cursor cursor) {
        return cursor.getLong(cursor
                .getColumnIndex("creation_time"));
    }

    private static long getModifiedTime(Cursor cursor) {
        return cursor.getLong(cursor
                .getColumnIndex("modified_time"));
    }

    private static long getReceivedTime(Cursor cursor) {
        return cursor.getLong(cursor
                .getColumnIndex("received_time"));
    }

    private static long getNotifyTime(Cursor cursor) {
        return cursor.getLong(cursor
                .getColumnIndex("notify_time"));
    }

    private static float getLatitude(Cursor cursor) {
        return cursor.getFloat(cursor
                .getColumnIndex("latitude"));
    }

    private static float getLongitude(Cursor cursor) {
        return cursor.getFloat(cursor
                .getColumnIndex("longitude"));
    }

    private static int getRadius(Cursor cursor) {
        return cursor.getInt(cursor
                .getColumnIndex("radius"));
    }

    private static int getRouteType(Cursor cursor) {
        return cursor.getInt(cursor
                .getColumnIndex("route_type"));
    }

    private static String getUuid(Cursor cursor) {
        return cursor.getString(cursor
                .getColumnIndex("uuid"));
    }

    private static String getBody(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex("body"));
    }

    private static int getComplete(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex("complete"));
    }

    /**
     * notpadAlert to ContentValues
     *
     * @param notePadAlert notePadAlert is notePadAlert
     * @return ContentValues
     */
    public static ContentValues toContentValues(NotePadAlert notePadAlert) {
        ContentValues values = new ContentValues();

        if (null != notePadAlert) {
            // An id of 0 means the object has no row id yet, so _id is left out of the values.
            if (0 != notePadAlert.mId) {
                values.put("_id", notePadAlert.mId);
            }
            values.put("alarm_time",
                    notePadAlert.mAlarmTime);
            values.put("creation_time",
                    notePadAlert.mCreationTime);
            values.put("event_id",
                    notePadAlert.mEventId);
            values.put("latitude",
                    notePadAlert.mLatitude);
            values.put("longitude",
                    notePadAlert.mLongitude);
            values.put("modified_time",
                    notePadAlert.mModifiedTime);
            values.put("notify_time",
                    notePadAlert.mNotifyTime);
            values.put("radius",
                    notePadAlert.mRadius);
            values.put("received_time",
                    notePadAlert.mReceivedTime);
            values.put("route_type",
                    notePadAlert.mRouteType);
            values.put("state",
                    notePadAlert.mStatus);
            values.put("type",
                    notePadAlert.mType);
            // body and complete are not put into the values, so values built here do not set those
            // columns.
            values.put("uuid",
                    notePadAlert.mUuid);
        }
        return values;
    }

    /**
     * Generate a random UUID without dashes.
     *
     * @return UUID as undelimited string
     */
    public static String generateUuid() {
        UUID id = UUID.randomUUID();
        // A random UUID string has 36 characters including four dashes, so the result is 32 hex
        // characters.
        return id.toString().replaceAll("-", ""); // NON-NLS
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        // Fields are appended with no separator, giving text such as mId:5mEventId:7mAlarmTime:...
        // for logging.
        str.append("mId:").append(mId);
        str.append("mEventId:").append(mEventId);
        str.append("mAlarmTime:").append(mAlarmTime);
        str.append("mStatus:").append(mStatus);
        str.append("mType:").append(mType);
        str.append("mCreationTime:").append(mCreationTime);
        str.append("mModifiedTime:").append(mModifiedTime);
        str.append("mReceivedTime:").append(mReceivedTime);
        str.append("mNotifyTime:").append(mNotifyTime);
        str.append("mLatitude:").append(mLatitude);
        str.append("mLongitude:").append(mLongitude);
        str.append("mRadius:").append(mRadius);
        str.append("mRouteType:").append(mRouteType);
        str.append("mBody:").append(mBody);
        str.append("mUuid:").append(mUuid);
        return str.toString();
    }
}
