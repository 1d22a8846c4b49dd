// Stand-in for the cloud app's sync switch provider
// "com.huawei.android.hicloud.sync.switchprovider" (outside code not served by any registry):
// the call "getSyncSwitch" answers the switch of an app in the "switch" extra; every switch is off
// until setSyncSwitch turns it on.
package com.huawei.android.hicloud.sync.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class SyncSwitchProvider extends ContentProvider {
    private static final Map<String, Boolean> SWITCHES = new HashMap<>();

    /** Turns the sync switch of an app on or off. */
    public static synchronized void setSyncSwitch(String appId, boolean on) {
        SWITCHES.put(appId, on);
    }

    private static synchronized boolean getSyncSwitch(String appId) {
        Boolean on = SWITCHES.get(appId);
        return on != null && on;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"getSyncSwitch".equals(method)) {
            return null;
        }
        Bundle result = new Bundle();
        result.putBoolean("switch", getSyncSwitch(arg));
        return result;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
