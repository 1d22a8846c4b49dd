/*
 * Keeps a history of chosen addresses in a local SQLite table behind a content provider,
 * encrypting latitude, longitude and address text before they are stored and decrypting them when
 * the list is read. The static helpers addAddress, queryHistoryList and clearHistory go through
 * the ContentResolver to this provider's insert, query and delete. Those methods open the database
 * lazily through the DatabaseHelper built in onCreate. Insert first removes older rows whose
 * stored coordinates or stored address match the new encrypted values, and reads come back newest
 * first by time.
 */
package com.example.android.notepad.reminder;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.example.android.notepad.R;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.reminder.GeoAlarmContract.AddressInfo;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Content provider for address history.
 *
 */
public class HistoryAddressProvider extends ContentProvider {

    /**
     * Passed to SQLiteDatabase.insert as the null-column hack, and addAddress never fills it.
     */
    public static final String COLUMN_NAME = "names";

    private static final String TAG = "HistoryAddressProvider";

    /**
     * These indexes follow the order of READ_PROJECTION, which queryHistoryList passes explicitly,
     * so reordering that array means updating these constants too.
     */
    private static final int COLUMN_ID_INDEX = 0;

    private static final int COLUMN_LAT_INDEX = 1;

    private static final int COLUMN_LON_INDEX = 2;

    private static final int COLUMN_NAME_INDEX = 3;

    private static final int COLUMN_TIME_INDEX = 4;

    private static final int COLUMN_FORMAT_ADDRESS_INDEX = 5;

    private static final String COLUMN_ID = "_ID";

    private static final String COLUMN_LAT = "lat";

    private static final String COLUMN_LON = "lon";

    private static final String COLUMN_FORMAT_ADDRESS = "address";

    private static final String COLUMN_TIME = "time";

    private static final String AUTHORITY = "com.android.notepad.history";

    private static final String PATH_HISTORIES = "/histories";

    private static final String PATH_HISTORY_ID = "/histories/";

    private static final String DATA_BASE_NAME = "address_hisory";

    private static final String TABLE_NAME = "history";

    /**
     * lat and lon are TEXT because they hold encrypted strings rather than numbers.
     */
    private static final String SQL_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
            + " (" + COLUMN_ID + " INTEGER PRIMARY KEY," + COLUMN_FORMAT_ADDRESS
            + " TEXT," + COLUMN_NAME + " TEXT," + COLUMN_LAT + " TEXT,"
            + COLUMN_LON + " TEXT," + COLUMN_TIME + " INTEGER);";

    private static final String[] READ_PROJECTION = new String[]{
            COLUMN_ID, COLUMN_LAT, COLUMN_LON, COLUMN_NAME, COLUMN_TIME, COLUMN_FORMAT_ADDRESS
    };

    private static final Uri HISTORY_URI = Uri.parse("content://" + AUTHORITY + PATH_HISTORIES);

    private static final Uri HISTORY_ID_URI_BASE
            = Uri.parse("content://" + AUTHORITY + PATH_HISTORY_ID);

    private static final String DEFAULT_SORT_ORDER = "time DESC";

    private static final int DATABASE_VERSION = 1;

    /**
     * queryHistoryList increments its count after each add and stops once the count exceeds this
     * value. After the 30th entry the count is 30, which does not stop the loop; after the 31st it
     * is 31, so up to 31 entries are returned.
     */
    private static final int LIMIT_COUNT = 30;

    /**
     * Installed on the query builder so that query maps only these six column names to themselves.
     */
    private static HashMap<String, String> sNotesProjectionMap = new HashMap<String, String>();

    private DatabaseHelper mOpenHelper;

    static {
        sNotesProjectionMap.put(COLUMN_ID, COLUMN_ID);
        sNotesProjectionMap.put(COLUMN_NAME, COLUMN_NAME);
        sNotesProjectionMap.put(COLUMN_FORMAT_ADDRESS, COLUMN_FORMAT_ADDRESS);
        sNotesProjectionMap.put(COLUMN_LAT, COLUMN_LAT);
        sNotesProjectionMap.put(COLUMN_LON, COLUMN_LON);
        sNotesProjectionMap.put(COLUMN_TIME, COLUMN_TIME);

    }

    @Override
    public boolean onCreate() {
        // Only builds the helper; the database file is opened or created on the first
        // getReadableDatabase or getWritableDatabase call.
        mOpenHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TABLE_NAME);
        qb.setProjectionMap(sNotesProjectionMap);
        String orderBy;
        // A null or empty sort order falls back to newest first.
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = DEFAULT_SORT_ORDER;
        } else {
            orderBy = sortOrder;
        }
        // A null projection becomes all six columns, in the order the index constants expect.
        if (projection == null) {
            projection = READ_PROJECTION;
        }
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
        // Lets the returned cursor observe the notifyChange calls made by insert and delete.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public void shutdown() {
        super.shutdown();
        mOpenHelper.close();
    }

    @Override
    public String getType(Uri uri) {
        // Returns the same column-name constant for every URI, whatever its path.
        return COLUMN_FORMAT_ADDRESS;
    }

    @Override
    public String[] getStreamTypes(Uri uri, String mimeTypeFilter) {
        return new String[0];
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {
        return super.openTypedAssetFile(uri, mimeTypeFilter, opts);
    }

    @Override
    public Uri insert(Uri uri, ContentValues initValues) {
        // Null values, or values missing lat, lon or a non-empty address, produce null instead of
        // a row URI.
        if (!checkContentValues(initValues)) {
            return null;
        }
        // Copied so that replacing the coordinates below does not alter the caller's
        // ContentValues.
        final ContentValues values = initValues != null ? new ContentValues(initValues)
                : new ContentValues();
        // addAddress stores the coordinates as Doubles. For example, 39.9 becomes "39.9", which is
        // the text decryptAES later returns and Double.valueOf parses back.
        String valueLat = String.valueOf(values.getAsDouble(COLUMN_LAT));
        values.remove(COLUMN_LAT);
        String valueLon = String.valueOf(values.getAsDouble(COLUMN_LON));
        values.remove(COLUMN_LON);

        // The encrypted strings replace the plain numbers under the same keys.
        final String encLat = EncryptUtil.encryptAES(valueLat);
        final String encLon = EncryptUtil.encryptAES(valueLon);
        values.put(COLUMN_LAT, encLat);
        values.put(COLUMN_LON, encLon);

        Long now = Long.valueOf(System.currentTimeMillis());
        // A time supplied by the caller is kept; otherwise the current milliseconds are used, and
        // this value drives the DESC ordering.
        if (values.containsKey(COLUMN_TIME) == false) {
            values.put(COLUMN_TIME, now);
        }
        // The coordinate delete compares stored ciphertext, so it removes an earlier row only when
        // the same coordinates encrypt to the same string.
        SQLiteDatabase mDb = mOpenHelper.getWritableDatabase();
        // remove the duplicate record
        mDb.delete(TABLE_NAME, "lat=? AND lon=?", new String[]{encLat, encLon});

        // The address is encrypted after the coordinate delete. Any row holding the same encrypted
        // address is then also removed, so the new row replaces both kinds of match.
        final String encAddress = EncryptUtil.encryptAES(values.getAsString(COLUMN_FORMAT_ADDRESS));
        values.put(COLUMN_FORMAT_ADDRESS, encAddress);
        if (!TextUtils.isEmpty(encAddress)) {
            mDb.delete(TABLE_NAME, "address=?",
                    new String[]{values.getAsString(COLUMN_FORMAT_ADDRESS)});
        }
        // SQLiteDatabase.insert returns -1 on failure, so only a positive id yields a row URI and
        // a change notification.
        long rowId = mDb.insert(TABLE_NAME, COLUMN_NAME, values);
        if (rowId > 0) {
            Uri rowUri = ContentUris.withAppendedId(HISTORY_ID_URI_BASE, rowId);
            getContext().getContentResolver().notifyChange(rowUri, null);
            return rowUri;
        }

        // A failed write throws, unlike failed validation, which returns null.
        throw new SQLException("Failed to insert row into " + uri);
    }

    private boolean checkContentValues(ContentValues initValues) {
        return initValues != null && initValues.containsKey(COLUMN_LON)
                && initValues.containsKey(COLUMN_LAT) && initValues.containsKey(COLUMN_FORMAT_ADDRESS)
                && !TextUtils.isEmpty(initValues.getAsString(COLUMN_FORMAT_ADDRESS));
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // The uri path is ignored. A null where deletes every row, which clearHistory relies on.
        int count = db.delete(TABLE_NAME, where, whereArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        // No row is ever updated; history changes only through insert and delete.
        return 0;
    }

    /**
     * Query the history list.
     *
     * @return the history list
     */
    public static ArrayList<AddressInfo> queryHistoryList(Context context) {
        // Never returns null: a null context, an empty table or an error all give an empty or
        // partial list.
        ArrayList<AddressInfo> resultList = new ArrayList<AddressInfo>();
        if (context == null) {
            return resultList;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(HISTORY_URI, READ_PROJECTION, null, null,
                    DEFAULT_SORT_ORDER);
            if (cursor == null || !cursor.moveToFirst()) {
                return resultList;
            }
            int count = 0;
            do {
                AddressInfo info = new AddressInfo();
                // The fixed indexes are valid because READ_PROJECTION is the projection passed to
                // the query.
                info.formatAddress = EncryptUtil.decryptAES(cursor
                        .getString(COLUMN_FORMAT_ADDRESS_INDEX));
                String latitude = cursor.getString(COLUMN_LAT_INDEX);
                String longitude = cursor.getString(COLUMN_LON_INDEX);

                // A coordinate that does not parse is logged and left unset by this loop, and the
                // entry is still added. Other exceptions reach the outer catch, which ends the
                // loop.
                try {
                    latitude = EncryptUtil.decryptAES(latitude);
                    info.lat = Double.valueOf(latitude).doubleValue();
                } catch (NumberFormatException e) {
                    AppLog.debug(TAG, "NumberFormatException1 " + e);
                }
                try {
                    longitude = EncryptUtil.decryptAES(longitude);
                    info.lon = Double.valueOf(longitude).doubleValue();
                } catch (NumberFormatException e) {
                    AppLog.debug(TAG, "NumberFormatException2 " + e);
                }

                info.imageResource = R.drawable.ic_gps_icon;
                resultList.add(info);
                count++;
                if (count > LIMIT_COUNT) {
                    break;
                }
            } while (cursor.moveToNext());
        } catch (Exception e) {
            // Any failure keeps the entries already collected.
            AppLog.debug(TAG, e.toString());
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                AppLog.debug(TAG, "cursor close error ; " + e);
            }
        }
        return resultList;
    }

    /**
     * Add address to history db.
     *
     * @param addressInfo address
     */
    public static void addAddress(Context context, AddressInfo addressInfo) {
        // The unknown-address placeholder is never stored.
        if (context == null || addressInfo == null || TextUtils.equals(addressInfo.formatAddress,
                ExtendGaodeManager.UNKNOWN_ADDRESS_NAME)) {
            return;
        }

        ContentValues cv = new ContentValues();
        // Put as Doubles to match the getAsDouble calls in insert.
        cv.put(HistoryAddressProvider.COLUMN_LAT, addressInfo.lat);
        cv.put(HistoryAddressProvider.COLUMN_LON, addressInfo.lon);
        cv.put(HistoryAddressProvider.COLUMN_FORMAT_ADDRESS, addressInfo.formatAddress);
        // Reaches insert above, where validation, encryption and duplicate removal take place.
        context.getContentResolver().insert(HISTORY_URI, cv);
    }

    /**
     * Clear all the item of the history table.
     *
     * @param context the context to get the ContentResolver
     */
    public static void clearHistory(Context context) {
        if (context != null) {
            // A null selection makes delete remove every row.
            context.getContentResolver().delete(HISTORY_URI, null, null);
        }
    }

    /**
     * Manage the connection and transaction.
     */
    static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // Version 1 with an empty onUpgrade, so raising DATABASE_VERSION would leave the
            // existing table as it is.
            super(context, DATA_BASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is first created.
            db.execSQL(SQL_CREATE_TABLE);
        }

        /**
         * Does nothing, so no schema change is applied when the version number grows.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
