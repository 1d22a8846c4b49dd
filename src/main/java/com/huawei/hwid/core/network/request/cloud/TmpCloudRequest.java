/*
 * Builds a URL-encoded form body from the account name, app id and service token, and parses a
 * form-style answer into resultCode, tmpTicket and errorDesc. getUrl returns null, so
 * RequestExecutor.send posts to the type argument when it starts with http. A non-zero resultCode
 * becomes errorCode, which send turns into a failure bundle.
 */
package com.huawei.hwid.core.network.request.cloud;

import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hwid.core.request.AccountRequest;
import com.huawei.hwid.core.request.ResponseFormat;

/**
 * Asks the account server for a temporary cloud ticket of an account, with its service token;
 * it is sent to the address its caller gives.
 */
public class TmpCloudRequest extends AccountRequest {
    private final String accountName;
    private final String appId;
    private final String serviceToken;
    private String tmpTicket;

    public TmpCloudRequest(String accountName, String appId, String serviceToken) {
        this.accountName = accountName;
        this.appId = appId;
        this.serviceToken = serviceToken;
        setResponseFormat(ResponseFormat.URLType);
    }

    @Override
    protected String buildRequestBody() {
        // Each value goes through Uri.encode so an '&' or '=' inside it can't split the form
        // fields.
        return "ver=12000&ac=" + Uri.encode(accountName) + "&appID=" + Uri.encode(appId)
                + "&st=" + Uri.encode(serviceToken);
    }

    @Override
    protected void parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        // Pairs without '=' or with an empty key are skipped; only the first '=' splits, so
        // tmpTicket=a%3Db yields the ticket a=b after decoding.
        for (String pair : response.split("&")) {
            int index = pair.indexOf('=');
            if (index <= 0) {
                continue;
            }
            String key = pair.substring(0, index);
            String value = Uri.decode(pair.substring(index + 1));
            if ("resultCode".equals(key)) {
                try {
                    resultCode = Integer.parseInt(value.trim());
                } catch (NumberFormatException e) {
                    // A resultCode that isn't a number counts as -1, a failure.
                    resultCode = -1;
                }
            } else if ("tmpTicket".equals(key)) {
                tmpTicket = value;
            } else if ("errorDesc".equals(key)) {
                errorDesc = value;
            }
        }
        if (resultCode != 0) {
            errorCode = resultCode;
        }
    }

    public String getTmpTicket() {
        return tmpTicket;
    }

    @Override
    protected String getExtraParams() {
        return null;
    }

    @Override
    protected void setCookie(String cookie) {
    }

    /** Sent to the address given with the request. */
    @Override
    public String getUrl() {
        return null;
    }
}
