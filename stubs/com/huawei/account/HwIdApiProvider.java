// Stand-in for the account sign-in service's status provider "com.huawei.hwid.api.provider"
// (outside code not served by any registry): has_login answers hasLogin 1 while an account is
// signed in through CloudAccountService, else 0; hwid_account_status answers "normal" for a
// signed-in account.
package com.huawei.account;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class HwIdApiProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        boolean signedIn = CloudAccountService.getSignedIn() != null;
        String path = uri.getLastPathSegment();
        if ("has_login".equals(path)) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"hasLogin"});
            cursor.addRow(new Object[] {signedIn ? 1 : 0});
            return cursor;
        }
        if ("hwid_account_status".equals(path)) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"accountstatus"});
            cursor.addRow(new Object[] {signedIn ? "normal" : null});
            return cursor;
        }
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
