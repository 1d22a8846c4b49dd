/*
 * Reads a single account status string from a content provider and hands it to the callback in a
 * Bundle under the key accountstatus. Only the first row of the cursor is used, and the request
 * values carry no data.
 */
package com.huawei.hwid.usecase;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.hwid.UseCase;
import com.huawei.hwid.UseCase$RequestValues;

public class GetAccountStatusUseCase extends UseCase {
    private Context mContext;

    @Override // com.huawei.hwid.UseCase
    protected void execute(UseCase$RequestValues requestValues) {
        queryAccountStatus((GetAccountStatusUseCase$RequestValues) requestValues);
    }

    public GetAccountStatusUseCase(Context context) {
        this.mContext = context;
    }

    protected void queryAccountStatus(GetAccountStatusUseCase$RequestValues requestValues) {
        com.huawei.hwid.core.logging.LogManager.debug("GetAccountStatusUseCase", "GetAccountStatusUseCase");
        Bundle bundle = new Bundle();
        // Stays null when the cursor is null or empty, or when the query or read throws.
        String string = null;
        ContentResolver contentResolver = this.mContext.getContentResolver();
        Uri uri = Uri.parse("content://com.huawei.hwid.api.provider/hwid_account_status");
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, null, null, null, null);
            // moveToFirst is false for an empty cursor, so an empty result leaves the status null
            // instead of failing.
            if (cursor != null && cursor.moveToFirst()) {
                string = cursor.getString(cursor.getColumnIndex("accountstatus"));
            }
        } catch (Exception unused) {
            // Any exception from the query or column read is logged and swallowed, so the flow
            // still reaches the callback.
            com.huawei.hwid.core.logging.LogManager.error("GetAccountStatusUseCase", "Exception");
        } finally {
            // The cursor is closed in finally, so it is released on both the success and the
            // exception paths.
            if (cursor != null) {
                cursor.close();
            }
        }
        bundle.putString("accountstatus", string);
        // onSuccess is called on every path, including failures, so a null status is the only sign
        // that nothing was read.
        getCallback().onSuccess(bundle);
    }
}
