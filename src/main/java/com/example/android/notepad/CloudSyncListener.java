/*
 * Starts cloud sync in NotePadActivity after a login-status check, but only when the
 * CloudSyncManager switch is on. AccountListener passes it to queryLoginStatus, and it ignores
 * account-change events.
 */
package com.example.android.notepad;

import com.example.android.notepad.account.AccountStateListener;
import com.example.android.notepad.cloud.CloudSyncManager;

/**
 * 登录信息检查后，若云同步开关已打开则通知 NotePadActivity。
 */
final class CloudSyncListener implements AccountStateListener {
    final NotePadActivity activity;

    CloudSyncListener(NotePadActivity notePadActivity) {
        super();
        activity = notePadActivity;
    }

    @Override
    public final void onAccountChanged() {
    }

    @Override
    public final void onAccountCheck() {
        if (CloudSyncManager.getInstance(activity.getApplicationContext())
                .getSwitchState()) {
            activity.startCloudSync();
        }
    }
}
