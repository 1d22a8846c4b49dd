/*
 * Reacts to account events for NotePadActivity. An account change refreshes the account area and
 * queries login status again through a CloudSyncListener, which may start cloud sync. An account
 * check with a logged-in id but a missing token or user name starts login again.
 */
package com.example.android.notepad;

import android.text.TextUtils;

import com.example.android.notepad.account.AccountHelper;
import com.example.android.notepad.account.AccountStateListener;
import com.example.android.notepad.log.AppLog;

/**
 * 账号状态监听，用于在 NotePadActivity 中响应账号变化与登录信息检查。
 */
final class AccountListener implements AccountStateListener {

    final NotePadActivity activity;

    AccountListener(NotePadActivity notePadActivity) {
        super();
        activity = notePadActivity;
    }

    @Override
    public final void onAccountChanged() {
        AppLog.info("NotePadActivity", "onAccountChanged");
        activity.refreshAccountArea();
        // On a cold start the account is loaded only now, so the switch is read again.
        AccountHelper.getInstance(activity).queryLoginStatus(new CloudSyncListener(activity));
    }

    @Override
    public final void onAccountCheck() {
        if (AccountHelper.getInstance(activity).hasLoginHwId()) {
            AppLog.info("NotePadActivity", "checkLoginInfo");
            activity.refreshAccountArea();
            AccountHelper accountHelper = AccountHelper.getInstance(activity);
            // Either value being empty counts as incomplete login info, so a blank user name alone
            // is enough to start a new login.
            if (TextUtils.isEmpty(accountHelper.getAccessToken())
                    || TextUtils.isEmpty(accountHelper.getLoginUserName())) {
                AppLog.info("NotePadActivity", "checkLogin");
                AccountHelper.getInstance(activity).startLogin(true);
            }
        }
    }
}
