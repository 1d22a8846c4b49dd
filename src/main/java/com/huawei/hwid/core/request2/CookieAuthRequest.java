/*
 * Fetches an account's login name and head picture URL in a URL-encoded exchange, reusing the
 * cookie that StAuthRequest put in the shared memory cache under the same user id. The body names
 * the user and, when given, an account and a query range. UrlResponse reads the answer into a map:
 * a non-zero resultCode fills the error fields, and a zero one builds the UserInfo that
 * getResultBundle returns under "userInfo", which stays null on failure.
 */
package com.huawei.hwid.core.request2;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.hwid.cache.HwAccountMemCache;
import com.huawei.hwid.core.datatype.UserInfo;
import com.huawei.hwid.core.request.AccountRequest;
import com.huawei.hwid.core.request.ResponseFormat;

import java.util.Map;

/**
 * Asks for the user info of an account with the cookie the service token auth left in the
 * memory cache; the answer comes back as a UserInfo under "userInfo".
 */
public class CookieAuthRequest extends AccountRequest {
    private final Context context;
    private final String userId;
    private final String accountId;
    private final String queryRange;
    private UserInfo userInfo;

    public CookieAuthRequest(Context context, String userId, String accountId, String queryRange) {
        this.context = context;
        this.userId = userId;
        this.accountId = accountId;
        this.queryRange = queryRange;
        setResponseFormat(ResponseFormat.URLType);
    }

    @Override
    protected String buildRequestBody() {
        // Optional parts are left out rather than sent empty; for example, userId "7", accountId
        // "a b" and no range give ver=12000&userID=7&accountID=a%20b.
        StringBuilder body = new StringBuilder("ver=12000&userID=").append(Uri.encode(userId));
        if (accountId != null) {
            body.append("&accountID=").append(Uri.encode(accountId));
        }
        if (queryRange != null) {
            body.append("&queryRangeFlag=").append(Uri.encode(queryRange));
        }
        return body.toString();
    }

    @Override
    protected void parseResponse(String response) {
        Map<String, String> map = UrlResponse.parse(response);
        // A missing resultCode parses to 0 and so counts as success; a non-numeric one becomes -1
        // and is reported as an error.
        resultCode = UrlResponse.parseInt(map.get("resultCode"));
        if (resultCode != 0) {
            errorCode = resultCode;
            errorDesc = map.get("errorDesc");
            return;
        }
        userInfo = new UserInfo();
        userInfo.setLoginUserName(map.get("loginUserName"));
        userInfo.setHeadPictureURL(map.get("headPictureURL"));
    }

    @Override
    protected String getExtraParams() {
        return context == null ? null : HwAccountMemCache.getInstance(context).getValue(userId);
    }

    /**
     * This writes under the same user id key that getExtraParams reads, so a new cookie replaces
     * the cached one.
     */
    @Override
    protected void setCookie(String cookie) {
        if (context != null) {
            HwAccountMemCache.getInstance(context).putValue(userId, cookie);
        }
    }

    @Override
    public String getUrl() {
        return getBaseUrl() + "/IUserInfoMng/getUserInfo";
    }

    @Override
    public Bundle getResultBundle() {
        Bundle bundle = super.getResultBundle();
        bundle.putParcelable("userInfo", userInfo);
        return bundle;
    }
}
