/*
 * Handles logout result broadcasts. The first broadcast forwards a logout request marked with a
 * flag, clears the stored login state, and reports an error to the callback for the cancel or fail
 * actions. Every later broadcast to the same receiver is ignored.
 */
package com.huawei.hwid.api.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.account.RequestCallback;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.hwid.core.logging.LogManager;

/** 接收登出广播
 */
final class LogoutReceiver extends BroadcastReceiver {
	// 回调类，登出取消或失败时使用
	private RequestCallback callback;
	private Context context = null;
	private boolean handled = false;

	public LogoutReceiver(Context paramContext, RequestCallback callback) {
	    this.context = paramContext;
	    this.callback = callback;
	}

	public final void onReceive(Context paramContext, Intent paramIntent) {
	    if (handled) {
	        return;
	    }
	    try {
	        Bundle bundle = new Bundle();
	        bundle.putBoolean("LogoutBroadcastReceiver", true);
	        CloudAccountImpl.sendLogout(context, bundle);
	    } catch (IllegalArgumentException iae) {
	        LogManager.warn("CloudAccountImpl", "IllegalArgumentException");
	    }
	    // Set even when sendLogout threw, so the request is attempted at most once per receiver.
	    handled = true;
	    String action = null;
	    try {
	        // A null intent or an unreadable action stops here, leaving the login state uncleared
	        // and the callback uncalled.
	        if (paramIntent == null) {
	            return;
	        }
	        action = paramIntent.getAction();
	    } catch (Exception e) {
	        LogManager.error("CloudAccountImpl", "LogoutBroadcastReceiver param error");
	        return;
	    }

	    // Cleared for every non-null intent, whatever its action, before any error is reported.
	    CloudAccountImpl.clearLoginState(paramContext);
	    // Only the cancel action (3002) and the fail action (19) reach the callback; other actions
	    // just clear state.
	    if ("com.huawei.hwid.ACTION_LOGOUT_CANCEL".equals(action)) {
	        if (callback != null) {
	            callback.onError(new ErrorStatus(3002,
	                    "logout hwid cancel: press cancel or back key"));
	            LogManager.debug("CloudAccountImpl", "logout hwid cancel: press cancel or back key");
	        }
	    } else if ("com.huawei.hwid.ACTION_LOGOUT_FAIL".equals(action)) {
	        if (callback != null) {
	            callback.onError(new ErrorStatus(19,
                    "logout hwid failed"));
	            LogManager.debug("CloudAccountImpl", "logout hwid failed");
	        }
	    }
	}
}
