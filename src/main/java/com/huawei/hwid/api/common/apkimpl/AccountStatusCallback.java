/*
 * Routes a login flow by the result of an account-status lookup, using the context, account name,
 * request id, extras and login callback fixed at construction. On success, a blocked status goes
 * to AccountFlow's blocked-account handler, and any other status goes to AccountFlow.blend with
 * the callback.
 */
package com.huawei.hwid.api.common.apkimpl;

import android.content.Context;
import android.os.Bundle;

import com.huawei.callback.LoginCallback;
import com.huawei.hwid.UseCase;

final class AccountStatusCallback implements UseCase.Callback {
    final  Context context;
    final  String accountName;
    final  String requestId;
    final  Bundle extras;
    final  LoginCallback callback;

    AccountStatusCallback(Context context, String accountName, String requestId, Bundle extras, LoginCallback callback) {
        this.context = context;
        this.accountName = accountName;
        this.requestId = requestId;
        this.extras = extras;
        this.callback = callback;
    }

    @Override
	public final void onSuccess(Bundle status) {
        Bundle bundleAccstatus=status;
        // A blocked account takes its own path; any other status continues the normal flow
        if ("blocked".equals(bundleAccstatus.getString("accountstatus"))) {
            AccountFlow.handleBlockedAccount(context, accountName, requestId, extras);
        } else {
            AccountFlow.blend(context, accountName, extras, callback);
        }
    }

    @Override
	public final void onError(Bundle err) {
    }
}
