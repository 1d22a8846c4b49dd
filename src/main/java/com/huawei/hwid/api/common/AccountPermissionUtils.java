package com.huawei.hwid.api.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Whether the app may read the accounts of the sign-in service: it holds the accounts
 * permission, or an account was granted to it when the SDK saved one.
 */
public final class AccountPermissionUtils {
    static final String PREFS = "hwid_account_permission";

    static final String KEY_GRANTED_ACCOUNT = "grantedAccount";

    private AccountPermissionUtils() {
    }

    /**
     * @param context context
     * @return true when the app may read the accounts
     */
    public static boolean hasAccountPermission(Context context) {
        if (context == null) {
            return false;
        }
        if (context.checkSelfPermission(android.Manifest.permission.GET_ACCOUNTS)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return !TextUtils.isEmpty(prefs.getString(KEY_GRANTED_ACCOUNT, null));
    }

    /**
     * Records the account the app was granted.
     *
     * @param context context
     * @param accountName account name
     */
    public static void grantAccountPermission(Context context, String accountName) {
        if (context == null || TextUtils.isEmpty(accountName)) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_GRANTED_ACCOUNT, accountName).apply();
    }
}
