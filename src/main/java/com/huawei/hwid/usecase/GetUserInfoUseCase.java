/*
 * Fetches user info for the account given at construction, choosing one of two auth requests by
 * the in-memory cache. If HwAccountMemCache holds a non-empty value for the account's user id, a
 * cookie request is sent straight to the caller's callback. Otherwise an ST auth request is sent
 * with a GetUserInfoCallback bound to this use case.
 */
package com.huawei.hwid.usecase;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.callback.RequestCallback;
import com.huawei.hwid.UseCase;
import com.huawei.hwid.UseCase$RequestValues;
import com.huawei.hwid.cache.HwAccountMemCache;
import com.huawei.hwid.core.datatype.HwAccount;
import com.huawei.hwid.core.request.AccountRequest;
import com.huawei.hwid.core.request2.CookieAuthRequest;
import com.huawei.hwid.core.request2.StAuthRequest;

public class GetUserInfoUseCase extends UseCase {
    /**
     * Callback supplied by the caller; only the cookie request receives it directly.
     */
    RequestCallback mCallback;
    private Context mContext;
    private HwAccount mHwAccount;

    @Override // com.huawei.hwid.UseCase
    protected void execute(UseCase$RequestValues requestValues) {
        getUserInfo((GetUserInfoUseCase$RequestValues) requestValues);
    }

    public GetUserInfoUseCase(Context context, HwAccount hwAccount, RequestCallback requestCallback) {
        this.mContext = context;
        this.mHwAccount = hwAccount;
        this.mCallback = requestCallback;
    }

    protected void getUserInfo(GetUserInfoUseCase$RequestValues requestValues) {
        com.huawei.hwid.core.logging.LogManager.debug("GetUserInfoUseCase", "GetUserInfoUseCase");
        // With a null account the method only logs and returns, and no callback is invoked.
        if (this.mHwAccount != null) {
            String value = HwAccountMemCache.getInstance(this.mContext).getValue(this.mHwAccount.getUserId());
            // TextUtils.isEmpty treats null and "" alike, so either sends the request down the ST
            // auth path.
            if (TextUtils.isEmpty(value)) {
                com.huawei.hwid.core.logging.LogManager.debug("GetUserInfoUseCase", "memery has no cookie,need stauth");
                requestWithStAuth();
                return;
            } else {
                requestWithCookie();
                return;
            }
        }
        com.huawei.hwid.core.logging.LogManager.debug("GetUserInfoUseCase", "mHwAccount is null");
    }

    private void requestWithStAuth() {
        AccountRequest stAuthRequest = new StAuthRequest(this.mContext, this.mHwAccount.getAccountName(), this.mHwAccount.getServiceToken(), this.mHwAccount.getDeviceId(), this.mHwAccount.getDeviceType(), this.mHwAccount.getAppId());
        // The result goes to a GetUserInfoCallback built around this use case, not to mCallback.
        stAuthRequest.execute(this.mContext, stAuthRequest, this.mHwAccount.getSiteId(), new GetUserInfoCallback(this, (byte) 0));
    }

    /**
     * Not private, so code elsewhere in the package can call it.
     */
    final void requestWithCookie() {
        // Casts getRequestValues() to this use case's request type for its accountId, so the
        // stored request values must be a GetUserInfoUseCase$RequestValues.
        AccountRequest cookieAuthRequest = new CookieAuthRequest(this.mContext, this.mHwAccount.getUserId(), ((GetUserInfoUseCase$RequestValues) getRequestValues()).accountId, null);
        cookieAuthRequest.execute(this.mContext, cookieAuthRequest, this.mHwAccount.getSiteId(), this.mCallback);
    }
}
