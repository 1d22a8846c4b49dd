package com.huawei.hwid.api.common.apkimpl;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.callback.LoginCallback;
import com.huawei.hwid.accounts.SdkAccountCleaner;
import com.huawei.hwid.core.datatype.HwAccount;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.hwid.core.logging.LogManager;

import java.util.ArrayList;

/**
 * The steps after the account status is known: a blocked account is sent to the sign-in
 * service's page for it, any other account finishes the login with the kept account data.
 */
final class AccountFlow {
    /** Action of the sign-in service's page for a blocked account. */
    static final String ACTION_BLOCKED_ACCOUNT = "com.huawei.hwid.ACTION_BLOCKED_ACCOUNT";

    private AccountFlow() {
    }

    static void handleBlockedAccount(Context context, String accountName, String requestId,
            Bundle extras) {
        Intent intent = new Intent(ACTION_BLOCKED_ACCOUNT);
        intent.setPackage("com.huawei.hwid");
        intent.putExtra("accountName", accountName);
        intent.putExtra("requestId", requestId);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogManager.error("AccountFlow", "no page for the blocked account");
        }
    }

    static void blend(Context context, String accountName, Bundle extras, LoginCallback callback) {
        ArrayList<HwAccount> accounts = SdkAccountCleaner.getInstance(context).getAccounts(context);
        for (HwAccount account : accounts) {
            if (TextUtils.equals(account.getAccountName(), accountName)) {
                Bundle bundle = account.toBundle();
                if (extras != null) {
                    bundle.putAll(extras);
                }
                callback.onSuccess(bundle);
                return;
            }
        }
        callback.onFailure(new ErrorStatus(31, "Account hasnot login"));
    }
}
