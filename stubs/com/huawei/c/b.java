// Stand-in for the account SDK's account manager com.huawei.c.b (outside code not served by any
// registry): clearAccountData removes the account data the SDK stored for this app.
package com.huawei.c;

import android.content.Context;

public class b {
    /** Name of the SharedPreferences file the SDK keeps the signed-in account in. */
    public static final String ACCOUNT_PREFS = "hwid_sdk_account";

    public static void clearAccountData(Context context) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(ACCOUNT_PREFS, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
