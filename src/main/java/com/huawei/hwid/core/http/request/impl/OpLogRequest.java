/*
 * Posts the operation logs, already formatted by the caller, as the request body with the XML
 * content type, and reads the resultCode attribute from the answer. A result other than 0 becomes
 * errorCode, which RequestExecutor turns into a failure.
 */
package com.huawei.hwid.core.http.request.impl;

import android.text.TextUtils;

import com.huawei.hwid.core.request.AccountRequest;
import com.huawei.hwid.core.request.ResponseFormat;

/**
 * Reports the cached operation logs to the account server.
 */
public class OpLogRequest extends AccountRequest {
    private final String logs;

    private int opType;

    public OpLogRequest(String logs) {
        this.logs = logs;
        setResponseFormat(ResponseFormat.XMLType);
    }

    public void setOpType(int type) {
        opType = type;
    }

    public int getOpType() {
        return opType;
    }

    @Override
    protected String buildRequestBody() {
        return logs;
    }

    @Override
    protected void parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        // Takes the text between the opening quote and the next quote; for <result
        // resultCode="0"/> that is 0. A missing closing quote or a non-number throws and gives -1;
        // without the tag resultCode keeps its value.
        int start = response.indexOf("<result resultCode=\"");
        if (start >= 0) {
            int from = start + "<result resultCode=\"".length();
            int end = response.indexOf('"', from);
            try {
                resultCode = Integer.parseInt(response.substring(from, end));
            } catch (RuntimeException e) {
                resultCode = -1;
            }
        }
        if (resultCode != 0) {
            errorCode = resultCode;
        }
    }

    @Override
    protected String getExtraParams() {
        return null;
    }

    @Override
    protected void setCookie(String cookie) {
    }

    @Override
    public String getUrl() {
        String base = getBaseUrl();
        // An empty base URL gives null, so the executor falls back on an http address passed as
        // type or fails with no server url.
        return TextUtils.isEmpty(base) ? null : base + "/IOpLogMng/reportOpLog";
    }
}
