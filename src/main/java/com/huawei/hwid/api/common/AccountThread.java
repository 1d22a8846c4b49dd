/*
 * Runs one account query off the calling thread: the constructor captures the manager, context,
 * user info and callback, and run passes them unchanged to the manager's queryAccount.
 */
package com.huawei.hwid.api.common;

import android.content.Context;

import com.huawei.account.RequestCallback;
import com.huawei.hwid.core.datatype.UserInfo;

final class AccountThread extends Thread {
	final RequestCallback callback;
	final Context context;
	final UserInfo userInfo;
	final CloudAccountImpl manager;
	
	AccountThread(CloudAccountImpl manager, Context context, UserInfo hwUserInfo, RequestCallback callback) {
		super();
		this.manager = manager;
		this.context = context;
		this.userInfo = hwUserInfo;
		this.callback = callback;
	}

	@Override
	public final void run() {
		manager.queryAccount(context, userInfo, callback);
	}
}
