/*
 * Receives the account SDK's login results for AccountHelper and writes them into the shared
 * helper. On login it stores the chosen account and its name and requests user info, which
 * UserInfoCallback handles. Unless the login was automatic, it then opens the sync switch page,
 * and it reports the login. Logout clears the account, and error codes 30, 31 or 39 start a new
 * login.
 */
package com.example.android.notepad.account;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.NotePadReporter;
import com.huawei.hwid.core.helper.handler.ErrorStatus;

final class CloudLoginHandler implements com.huawei.c.e {
    final AccountHelper owner;

    CloudLoginHandler(AccountHelper accountHelper) {
        owner = accountHelper;
    }

    /**
     * login callback
     *
     * @param accountArr  accountArr
     * @param accountIdex index of accounts
     */
    @Override
    public final void a(com.huawei.c.a[] accountArr,
                              int accountIdex) {
        AppLog.info("HwIdManager", "CloudHandler onLogin");
        // A null or empty array leaves the helper's state untouched.
        if (accountArr == null || accountArr.length <= 0) {
            AppLog.error("HwIdManager", "have no account, failed to login");
            return;
        }
        AppLog.info("HwIdManager",
                "the accounts's length is : " + accountArr.length + ", index = " + accountIdex);
        // An index of -1 is rejected before the array is read.
        if (accountIdex == -1) {
            AppLog.error("HwIdManager", "wrong index");
            return;
        }
        try {
            // The account and name are set before the user info request, so its callback finds
            // them in place. An exception partway through is only logged and leaves any fields
            // already assigned.
            owner.account = accountArr[accountIdex];
            owner.accountName = owner.account.BH().getString("accountName");
            owner.account.c(owner.mContext, "1000", new UserInfoCallback(owner));
            // autoLogin holds the flag from the latest startLogin. CloudInitCallback and the retry
            // below pass false, so those logins open the switch page.
            if (owner.autoLogin) {
                AppLog.info("HwIdManager", "auto login, not open Switch page.");
            } else {
                // go to hicloud sync switch page
                owner.gotoHicloudSyncSwitch();
            }
            NotePadReporter.reportLoginAccount(owner.mContext);
        } catch (Exception e) {
            AppLog.errorWithThrowable("HwIdManager", "onLogin->", e);
        }
    }

    @Override
    public final void st() {
        AppLog.info("HwIdManager", "CloudHandler onLogout");
        // Only the account is cleared here. accountName stays, so isLoggedOut still returns false
        // until dispose runs.
        owner.account = null;
    }

    /**
     * error callback
     *
     * @param errorStatus errorStatus
     */
    @Override
    public final void b(ErrorStatus errorStatus) {
        AppLog.warn("HwIdManager", "onError :: errCode=" + errorStatus);
        if (errorStatus != null) {
            int errorCode = errorStatus.getErrorCode();
            // The retry calls startLogin(false), so a successful retry also opens the sync switch
            // page.
            if (31 == errorCode || 30 == errorCode || 39 == errorCode) {
                // to re-login
                owner.startLogin(false);
            } else if (40 == errorCode) {
                AppLog.warn("HwIdManager", "onError: device not support HwId background launch");
            }
        }
    }
}
