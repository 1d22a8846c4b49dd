/*
 * Receives the login service's answer for a LoginTask and forwards it to the listener. The task's
 * shared cancelled flag drops any result that arrives after a timeout. A success code rebuilds the
 * account from the bundle, hands it to the task and caches it, then reports the known accounts and
 * this account's position. Three other codes become errors.
 */
package com.huawei.hwid.api.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.account.AccountEntry;
import com.huawei.account.BaseLoginCallback;
import com.huawei.account.LoginListener;
import com.huawei.hwid.accounts.SdkAccountCleaner;
import com.huawei.hwid.cache.HwAccountMemCache;
import com.huawei.hwid.core.datatype.HwAccount;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.hwid.core.logging.LogManager;

final class LoginCallback extends BaseLoginCallback {
	final LoginListener listener;
	
	final LoginTask task;
	
	LoginCallback(LoginTask task, LoginListener listener) {
		super();
		this.task = task;
		this.listener = listener;
	}

	@Override
	public final void onLoginResult(int retCode, Bundle bundle) {		
		if (task.cancelled.get()) {
			LogManager.debug("LoginTask", "has cancelled by timeout, return directly");
			return;
		}
		
		// Cancels the task's timeout only once the result is known to be live, and before any
		// listener call.
		task.cancelTimeout();
		
		if (retCode == -1) {
			final HwAccount account = new HwAccount().fromBundle(bundle);
			task.onAccountLoaded(account);
			
			// 保存到内存缓存
			HwAccountMemCache.getInstance(task.context).saveAccount(account);
			
			final AccountEntry[] entries = CloudAccountImpl.getAccounts(task.context);
			// Stays empty when the account has no name, so getIndex is then searched with an empty
			// string.
			String accountUserName = "";
            if (!TextUtils.isEmpty(account.getAccountName())) {
                accountUserName = account.getAccountName();
            }
            LogManager.debug("LoginTask", "loginResult");
            
            int userIndex = CloudAccountImpl.getIndex(entries, accountUserName);

            listener.onLogin(entries, userIndex);
            SdkAccountCleaner.getInstance(task.context).sendCachedReport(task.context, account);
		} else if (retCode == 0) {
			listener.onError(new ErrorStatus(31, "Account hasnot login"));
		} else if (retCode == 1) {
		    listener.onError(new ErrorStatus(29, "Signature invalid"));
		} else if (retCode == 2) {
		    listener.onError(new ErrorStatus(30, "serviceToken invalid"));
		} else {
		    // 非法返回码不处理
		    LogManager.debug("LoginTask", "DONT KNOW RET_CODE:");
		}
	}

	@Override
	public final void onStatusChanged(int paramInt) {
		// do nothing
	}

	@Override
	public final void onBundleResult(int paramInt1, Bundle paramBundle) {
		// do nothing
	}

	@Override
	public final void onIntentResult(int paramInt, Intent paramIntent) {
		// do nothing
	}
}
