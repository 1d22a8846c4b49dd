/*
 * Handles the user info reply requested after a login or a forced relogin check. A null bundle
 * clears the helper's cached account. Otherwise a changed user name or head picture URL is stored,
 * and a new URL removes the old picture from the cache and queues a fetch through a login-state
 * query. Listeners are notified once, and errors are only logged.
 */
package com.example.android.notepad.account;

import android.os.Bundle;
import android.text.TextUtils;

import com.example.android.notepad.HwNotePadApplication;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.NotesUtils;
import com.huawei.hwid.core.datatype.UserInfo;
import com.huawei.hwid.core.helper.handler.ErrorStatus;

final class UserInfoCallback implements com.huawei.c.c {
    final AccountHelper owner;

    UserInfoCallback(AccountHelper accountHelper) {
        owner = accountHelper;
    }

    /**
     * call back
     *
     * @param bundle bundle
     */
    @Override
    public final void q(Bundle bundle) {
        AppLog.info("HwIdManager", "RequestHandler->onFinish");

        // bundle is null
        if (bundle == null) {
            AppLog.error("HwIdManager", "RequestHandler->onFinish->bundle is null");
            owner.dispose();
            return;
        }

        // bundle is not null
        boolean notifyChange = false;
        // A bundle without userInfo changes nothing and notifies no one.
        UserInfo userInfo = (UserInfo) bundle.getParcelable("userInfo");

        if (userInfo != null) {
            // user name
            String tmpUsrName = userInfo.getLoginUserName();
            // TextUtils.equals treats two nulls as equal, so a name that stays null causes no
            // notification.
            if (!TextUtils.equals(owner.userName, tmpUsrName)) {
                AppLog.info("HwIdManager", "RequestHandler->onFinish->user name changed");
                owner.userName = tmpUsrName;
                notifyChange = true;
            }

            // head pic url
            String tmpUrl = userInfo.getHeadPictureURL();
            if (!TextUtils.equals(owner.headPicUrl, tmpUrl)) {
                AppLog.info("HwIdManager", "RequestHandler->onFinish->head pic url changed");
                HwNotePadApplication application = NotesUtils.getApp(owner.mContext);
                if (owner.headPicUrl != null) {
                    // The cache is keyed by URL, so the old entry is removed while the old key is
                    // still known.
                    application.getSyncManager().remove(owner.headPicUrl);
                }
                owner.headPicUrl = tmpUrl;
                // HeadPicListener schedules the download only after a fresh login query, and only
                // if the new URL is not null.
                owner.queryLoginStatus(new HeadPicListener(owner));
                notifyChange = true;
            }

            // One notification covers both changes. The picture itself arrives later, with its own
            // notification from the fetch thread.
            if (notifyChange) {
                owner.notifyAccountChanged();
            }
        }
    }

    /**
     * error callback
     *
     * @param errorStatus error message
     */
    @Override
    public final void b(ErrorStatus errorStatus) {
        AppLog.error("HwIdManager",
                "get user info failed, errorStatus = " + errorStatus);
    }
}
