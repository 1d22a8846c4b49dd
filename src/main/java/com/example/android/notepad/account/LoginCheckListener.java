/*
 * Acts on the login-state result that checkLogin requested. When logged in and online, it
 * schedules the forced relogin check, message 10001. When the provider reports no login but an
 * account is still cached, it clears the SDK account data and the helper's cache.
 */
package com.example.android.notepad.account;

import com.example.android.notepad.log.AppLog;
import com.huawei.c.b;

final class LoginCheckListener implements AccountStateListener {
    final AccountHelper owner;

    LoginCheckListener(AccountHelper accountHelper) {
        owner = accountHelper;
    }

    @Override
    public final void onAccountChanged() {
        // do nothing
    }

    @Override
    public final void onAccountCheck() {
        if (owner.hasLoginHwId() && owner.isNetworkAvailable()) {
            owner.mHandler.removeMessages(10001);
            owner.mHandler.sendEmptyMessageDelayed(10001, 300L);
        } else if (!owner.hasLoginHwId() && owner.account != null) {
            AppLog.info("HwIdManager", "checkLogin->has no login account, need dispose");
            try {
                // A failure here is only logged, so dispose still runs.
                b.clearAccountData(owner.mContext);
            } catch (Exception e) {
                AppLog.warn("HwIdManager", "checkLogin->clearAccountData fail");
            }
            owner.dispose();
        } else {
            AppLog.info("HwIdManager", "checkLogin->do nothing");
        }
    }
}
