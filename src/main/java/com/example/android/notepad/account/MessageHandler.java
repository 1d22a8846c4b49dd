/*
 * Runs the account helper's deferred work on this handler's looper. That covers the forced relogin
 * check, starting the head-picture download, notifying listeners, and delivering login-state
 * results. Senders remove pending messages of a code before posting it with a 300 ms delay, so a
 * burst collapses into one run. For message 10002 from LoginStateQuery, loginState is set before
 * the listener is called.
 */
package com.example.android.notepad.account;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.example.android.notepad.log.AppLog;

final class MessageHandler extends Handler {
    final AccountHelper owner;

    MessageHandler(AccountHelper accountHelper) {
        owner = accountHelper;
    }

    /**
     * handle message
     *
     * @param message Message
     */
    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            // check force relogin
            case 10001:
                // The conditions are read again at delivery time, since they may have changed
                // during the delay.
                if (!owner.hasLoginHwId() || !owner.isNetworkAvailable()) {
                    AppLog.info("HwIdManager", "MSG_CHECK_HWID-> no need to get account info");
                    return;
                }
                owner.checkForceRelogin();
                // Drops any 10001 queued while this one waited, so the check runs once.
                owner.mHandler.removeMessages(10001);
                return;

            // fetch head pic msg
            case 20001:
                if (TextUtils.isEmpty(owner.headPicUrl)) {
                    AppLog.warn("HwIdManager", "MSG_FETCH_HEADPIC-> has no url");
                    return;
                }
                // The fetch starts only with a URL, a login and a network; removing 20001
                // afterwards drops queued repeats.
                if (!owner.hasLoginHwId() || !owner.isNetworkAvailable()) {
                    AppLog.info("HwIdManager", "MSG_FETCH_HEADPIC-> no need to fetch head pic");
                    return;
                }
                // begin fetch head pic
                new HeadPicFetchThread(this).start();
                owner.mHandler.removeMessages(20001);
                return;

            // notify msg
            case 30001:
                AppLog.debug("HwIdManager", "NotifyAccountChangeHandler->listeners count = "
                        + owner.listeners.size());
                // The count is taken once, and listeners are called in the order they were added.
                // Null entries are skipped.
                int count = owner.listeners.size();
                for (int i = 0; i < count; i++) {
                    if (owner.listeners.get(i) != null) {
                        AppLog.debug("HwIdManager", "NotifyAccountChangeHandler:"
                                + owner.listeners.get(i).toString());
                        owner.listeners.get(i).onAccountChanged();
                    }
                }
                return;

            // account check msg
            case 10002:
                // arg1 is the result of queryHasLogin: 1 for logged in, 0 for not, -1 on error.
                // Only 1 makes hasLoginHwId true.
                owner.loginState = message.arg1;
                ((AccountStateListener) message.obj).onAccountCheck();
                return;

            default:
                AppLog.warn("HwIdManager", "handleMessage-> unknown branch");
                return;
        }
    }
}
