// Stand-in for the account SDK's account manager com.huawei.c.b (outside code not served by any
// registry): clearAccountData removes the accounts the SDK keeps for this app (files/accounts.xml).
package com.huawei.c;

import android.content.Context;

import com.huawei.hwid.accounts.SdkAccountCleaner;

public class b {
    public static void clearAccountData(Context context) {
        if (context == null) {
            return;
        }
        SdkAccountCleaner.getInstance(context).clearAccounts(context, context.getPackageName());
    }
}
