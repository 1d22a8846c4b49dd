/*
 * Handles account-removed and head-picture-changed broadcasts for the shared AccountHelper. For a
 * matching action it stores the context, intent and action, then starts a background login-state
 * query with itself as the listener. When the query's result arrives through the helper's handler,
 * onAccountCheck acts on it. For a removal, it clears the cached account. For a picture or
 * nickname change, it asks the helper to check the login again.
 */
package com.example.android.notepad.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.android.notepad.log.AppLog;

public final class AccountReceiver extends BroadcastReceiver implements AccountStateListener {
    AccountHelper accountManager;
    String action;
    Intent currentIntent;
    Context mContext;

    /**
     * route by broadcast
     *
     * @param context Context
     * @param intent  Intent
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            AppLog.info("HwIdManager", "no context or intent");
            return;
        }
        // These are kept in fields because onAccountCheck runs later from a handler message and
        // needs them. A broadcast that arrives before an earlier check runs overwrites them.
        mContext = context;
        currentIntent = intent;
        action = intent.getAction();
        accountManager = AccountHelper.getInstance(context.getApplicationContext());
        // Without the account app no query is started, so onAccountCheck never runs for this
        // broadcast.
        if (!accountManager.hasHwIdApp()) {
            AppLog.warn("HwIdManager", "has no hwID app!");
            return;
        }
        if ("com.huawei.hwid.ACTION_REMOVE_ACCOUNT".equals(action)
                || "com.huawei.hwid.ACTION_HEAD_PIC_CHANGE".equals(action)) {
            AppLog.info("HwIdManager", "onReceive action:" + action);
            // The result comes back as message 10002. The handler sets loginState first, so
            // hasLoginHwId inside onAccountCheck reads the fresh provider value.
            accountManager.queryLoginStatus(this);
        } else {
            AppLog.info("HwIdManager", "onReceive wrong action:" + action);
        }
    }

    @Override
    public final void onAccountChanged() {
        // do nothing
    }

    /**
     * check account state
     */
    @Override
    public final void onAccountCheck() {
        if ("com.huawei.hwid.ACTION_REMOVE_ACCOUNT".equals(action)) {
            AppLog.info("HwIdManager", "hwid account removed");
            boolean hasLoginHwId = accountManager.hasLoginHwId();
            boolean isLoggedOut = accountManager.isLoggedOut();
            // This clears only when the provider no longer reports a login while the helper still
            // holds an account or name. If the helper is already logged out, nothing is cleared
            // and no one is notified.
            if (!hasLoginHwId && !isLoggedOut) {
                AppLog.info("HwIdManager", "hwid account removed success");
                AccountHelper.getInstance(mContext).dispose();
                com.huawei.c.b.clearAccountData(mContext);
                // Listeners hear of the change about 300 ms later, through message 30001.
                AccountHelper.getInstance(mContext).notifyAccountChanged();
            }
        } else if ("com.huawei.hwid.ACTION_HEAD_PIC_CHANGE".equals(action)) {
            AppLog.info("HwIdManager", "hwid account info changed");
            boolean headPicChange = currentIntent.getBooleanExtra("headPicChange", false);
            boolean nickNameChange = currentIntent.getBooleanExtra("nickNameChange", false);
            boolean hasLoginHwId = accountManager.hasLoginHwId();
            // Because && binds tighter than ||, this returns unless the user is logged in and at
            // least one flag is true. For example, logged in with only nickNameChange set, it goes
            // on.
            if (!hasLoginHwId || !headPicChange && !nickNameChange) {
                return;
            }
            AppLog.info("HwIdManager", "hwid account info need refresh");
            // checkLogin runs another provider query. Its listener may then schedule message
            // 10001, which requests user info and refreshes the name and picture.
            accountManager.checkLogin();
        }
    }

    public AccountReceiver() {
    }
}
