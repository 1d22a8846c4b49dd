/*
 * Signs an account in with its service token and device details, and on success records the user
 * id the server returns. The cookie arrives through setCookie and is held in a field.
 * parseResponse then stores it in the shared memory cache, keyed by that user id, where
 * CookieAuthRequest reads it. The user id is handed back under "userID" in the result bundle, and
 * is null when the server reports an error.
 */
package com.huawei.hwid.core.request2;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hwid.cache.HwAccountMemCache;
import com.huawei.hwid.core.request.AccountRequest;
import com.huawei.hwid.core.request.ResponseFormat;

import java.util.Map;

/**
 * Authenticates an account with its service token; the server answers with the user id and a
 * cookie, which is kept in the memory cache under the user id for the cookie requests.
 */
public class StAuthRequest extends AccountRequest {
    private final Context context;
    private final String accountName;
    private final String serviceToken;
    private final String deviceId;
    private final String deviceType;
    private final String appId;
    private String userId;
    private String cookie;

    public StAuthRequest(Context context, String accountName, String serviceToken,
            String deviceId, String deviceType, String appId) {
        this.context = context;
        this.accountName = accountName;
        this.serviceToken = serviceToken;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.appId = appId;
        setResponseFormat(ResponseFormat.URLType);
    }

    @Override
    protected String buildRequestBody() {
        // Every field is URL-encoded and always sent, so the body carries ac, st, dvID, dvT and
        // appID after the protocol version, even when a value is empty.
        return "ver=12000&ac=" + Uri.encode(accountName) + "&st=" + Uri.encode(serviceToken)
                + "&dvID=" + Uri.encode(deviceId) + "&dvT=" + Uri.encode(deviceType)
                + "&appID=" + Uri.encode(appId);
    }

    @Override
    protected void parseResponse(String response) {
        Map<String, String> map = UrlResponse.parse(response);
        resultCode = UrlResponse.parseInt(map.get("resultCode"));
        if (resultCode != 0) {
            errorCode = resultCode;
            errorDesc = map.get("errorDesc");
            return;
        }
        userId = map.get("userID");
        // The cookie is cached only when setCookie ran before this with a non-empty value and the
        // server gave a non-empty user id; otherwise nothing is written to the cache.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(cookie) && context != null) {
            HwAccountMemCache.getInstance(context).putValue(userId, cookie);
        }
    }

    @Override
    protected String getExtraParams() {
        return null;
    }

    @Override
    protected void setCookie(String value) {
        cookie = value;
    }

    @Override
    public String getUrl() {
        return getBaseUrl() + "/IUserInfoMng/stAuth";
    }

    @Override
    public Bundle getResultBundle() {
        Bundle bundle = super.getResultBundle();
        bundle.putString("userID", userId);
        return bundle;
    }
}
