// Stand-in for the cloud app's delete-tag provider "com.huawei.hicloud.deleteTagProvider" (outside
// code not served by any registry): its table delete_tag stands for what the cloud app on this
// phone remembers of an app's records (CloudSyncHostService: which local id is which cloud record,
// which versions the app has, what it deleted). On its first sync after a fresh start the app
// deletes the rows whose sync_type is its own, so that the records it no longer has come to it
// again instead of being taken as deleted. Like the app's provider for the cloud app, it answers 0
// when done and -1 when no sync type was given.
package com.huawei.android.hicloud.sync.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class DeleteTagProvider extends ContentProvider {
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (selectionArgs == null || selectionArgs.length == 0) {
            return -1;
        }
        CloudSyncHostService.clearTags(selectionArgs[0]);
        return 0;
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
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
