// Stand-in for the account SDK's signed-in account com.huawei.c.a (outside code not served by any
// registry). The account holds the data the sign-in service gave for it; a user-info request is
// answered from that data.
package com.huawei.c;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class a {
    private final Bundle accountInfo;

    public a(Bundle accountInfo) {
        this.accountInfo = accountInfo == null ? new Bundle() : accountInfo;
    }

    /** The account's data (accountName, userId, ... as the sign-in service gave them). */
    public Bundle BH() {
        return accountInfo;
    }

    /**
     * Requests the user info of the given query type; the handler hears a copy of the account's
     * data on the main thread, with the user info made from it under "userInfo".
     */
    public void c(Context context, String queryType, final c handler) {
        if (handler == null) {
            return;
        }
        final Bundle result = new Bundle(accountInfo);
        com.huawei.hwid.core.datatype.UserInfo userInfo = new com.huawei.hwid.core.datatype.UserInfo();
        String name = accountInfo.getString("loginUserName");
        userInfo.setLoginUserName(name != null ? name : accountInfo.getString("accountName"));
        userInfo.setHeadPictureURL(accountInfo.getString("headPictureURL"));
        result.putParcelable("userInfo", userInfo);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.q(result);
            }
        });
    }
}
