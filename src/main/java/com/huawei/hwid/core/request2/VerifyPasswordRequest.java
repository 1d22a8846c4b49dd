/*
 * Builds and sends a password-verification request. The constructor stores account, password,
 * account type and client type, and buildRequestBody turns them into a form-encoded body. The
 * key=value reply is parsed into resultCode, errorCode and errorDesc. doRequest hands the request
 * to RequestExecutor with a PasswordResultHandler around the caller's callback.
 */
package com.huawei.hwid.core.request2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.callback.RequestCallback;
import com.huawei.hwid.core.request.AccountRequest;
import com.huawei.hwid.core.request.RequestExecutor;
import com.huawei.hwid.core.request.ResponseFormat;

import java.util.HashMap;
import java.util.Map;

public class VerifyPasswordRequest extends AccountRequest {
    private String account;
    private String password;
    private String accountType;
    private String clientType = "7";
    private String path = "/IUserPwdMng/verifyPassword";
    /**
     * Field initializers run in textual order, so path is already set when url is computed once
     * per instance from getBaseUrl().
     */
    private String url = getBaseUrl() + path;

    /**
     * Leaves account, password and accountType null, keeps clientType at "7", and sets no minimum
     * version.
     */
    public VerifyPasswordRequest() {
        setResponseFormat(ResponseFormat.URLType);
    }

    /**
     * Supplied values override the field defaults, so passing a null clientType replaces "7" with
     * null.
     */
    public VerifyPasswordRequest(Context context, String account, String password, String accountType, String clientType) {
        setResponseFormat(ResponseFormat.URLType);
        this.setPassword(password);
        this.setAccount(account);
        this.setAccountType(accountType);
        this.setClientType(clientType);
        setMinVersion(70002003);
    }

    @Override
    protected String buildRequestBody() {
        StringBuffer buffer = new StringBuffer();
        // Fields are appended in this fixed order, the account and password form-encoded; a field
        // that was never set appears as the text "null".
        buffer.append("ver=").append("12000").append("&acT=").append(accountType).append("&ac=").append(Uri.encode(account))
                .append("&pw=").append(Uri.encode(password)).append("&clT=").append(clientType);
        return buffer.toString();
    }

    @Override
    protected void parseResponse(String responsData) {
        // A null or empty reply leaves every result field unchanged.
        if (!TextUtils.isEmpty(responsData)) {
            String[] data = responsData.split("&");
            Map<String, String> map = new HashMap<>();
            String temp = "";
            // A repeated key keeps its last value, since map.put overwrites.
            for (String aData : data) {
                String[] info = aData.split("=");
                map.put(info[0], info[1]);
                temp = info[0];
            }
            if (map.containsKey("resultCode")) {
                // Without a resultCode key, resultCode keeps the value it held before parsing.
                this.resultCode = Integer.valueOf(map.get("resultCode"));
            }
            // On failure the value of the last key in the response is taken as the error description
            if (this.resultCode != 0) {
                // For the reply "resultCode=1&errorDesc=bad", errorCode becomes 1 and errorDesc
                // becomes "bad". A code of 0 leaves both unchanged.
                this.errorCode = this.resultCode;
                this.errorDesc = map.get(temp);
            }
        }
    }

    private void setPassword(String password) {
        this.password = password;
    }

    private void setAccount(String account) {
        this.account = account;
    }
    private void setAccountType(String accountType) {
        this.accountType = accountType;
    }
    private void setClientType(String clientType) {
        this.clientType = clientType;
    }

    @Override
    protected String getExtraParams() {
        return null;
    }

    @Override
    protected void setCookie(String s) {

    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public void doRequest(Context context, AccountRequest request, String type, RequestCallback callback) {
        // Executes the passed request, with the caller's callback wrapped first in a
        // PasswordResultHandler and then by wrapHandler.
        RequestExecutor.execute(context, request,  type, wrapHandler(context, request, new PasswordResultHandler(context, callback)));
    }

}
