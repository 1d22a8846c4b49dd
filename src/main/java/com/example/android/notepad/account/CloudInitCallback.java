package com.example.android.notepad.account;

import android.os.Bundle;

import com.example.android.notepad.log.AppLog;
import com.huawei.hwid.core.helper.handler.ErrorStatus;

/**
 * Callback for requestCloudInit. Success starts a non-auto login, so the sync switch page opens
 * after login. Failure only logs.
 */
final class CloudInitCallback implements com.huawei.c.c {
    final AccountHelper owner;

    CloudInitCallback(AccountHelper accountHelper) {
        owner = accountHelper;
    }

    /**
     * a callback method being called if cloud initial finish
     *
     * @param bundle info bundle
     */
    @Override
    public final void q(Bundle bundle) {
        AppLog.info("HwIdManager",
                "CloudAccount initial success, version = " + bundle.getString("versionName"));
        owner.startLogin(false);
    }

    /**
     * a callback method being called if cloud initial failed
     *
     * @param errorStatus cloud initial error message
     */
    @Override
    public final void b(ErrorStatus errorStatus) {
        // Code 34 only adds a log line. No download starts here.
        if (errorStatus.getErrorCode() == 34) {
            AppLog.info("HwIdManager", "huawei account apk not exists,and will download it.");
        }
        AppLog.info("HwIdManager", "CloudAccount init failed:" + errorStatus);
    }
}
