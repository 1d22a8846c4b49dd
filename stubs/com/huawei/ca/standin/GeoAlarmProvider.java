// Stand-in for the phone's context-aware service (package com.huawei.ca; outside code not served
// by any registry, a host service with the location device behind it). It keeps the geo and time
// alarms that GeoAlarmContract writes to content://com.huawei.ca/alarminfo, keyed by the alarm id
// it assigns on insert, and the home and office places under content://com.huawei.ca/place/<id>.
// Watching the location and firing GEO_ALARM_TRIGGERED is the device's work and is not done here.
package com.huawei.ca.standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class GeoAlarmProvider extends ContentProvider {
    public static final String AUTHORITY = "com.huawei.ca";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE alarminfo (alarmid TEXT PRIMARY KEY, starttime INTEGER, type INTEGER,"
                + " validdate INTEGER, lat REAL, lng REAL, radius REAL, routetype INTEGER, action TEXT,"
                + " description TEXT)");
        db.execSQL("CREATE TABLE place (_id INTEGER PRIMARY KEY, lat REAL, lng REAL)");
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    private static String key(Uri uri) {
        return "place".equals(table(uri)) ? "_id" : "alarmid";
    }

    /** The row id in the path, if any, is added to the caller's selection as a parameter. */
    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        return selection == null ? key(uri) + " = ?" : "(" + selection + ") AND " + key(uri) + " = ?";
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 2) {
            return selectionArgs;
        }
        String[] args = selectionArgs == null ? new String[1] : Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
        args[args.length - 1] = segments.get(1);
        return args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return db.query(table(uri), projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        if ("alarminfo".equals(table(uri)) && !row.containsKey("alarmid")) {
            row.put("alarmid", UUID.randomUUID().toString());
        }
        if (uri.getPathSegments().size() > 1) {
            row.put(key(uri), uri.getPathSegments().get(1));
        }
        // An alarm given with an id the store already holds is put again under that id.
        if (db.insertWithOnConflict(table(uri), null, row, SQLiteDatabase.CONFLICT_REPLACE) == -1) {
            return null;
        }
        return Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY + "/" + table(uri)), row.getAsString(key(uri)));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
