package com.huawei.hwid.core.request;

import android.content.Context;
import android.os.Bundle;

import com.huawei.callback.RequestCallback;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.hwid.core.helper.handler.ResultCallback;
import com.huawei.hwid.vermanager.VersionManagerFactory;

/**
 * A request to the account server: builds its body, parses the answer into resultCode,
 * errorCode and errorDesc, and is sent by RequestExecutor.
 */
public abstract class AccountRequest {
    /**
     * parseResponse sets these fields. A nonzero errorCode makes RequestExecutor.send report a
     * failure, whatever resultCode holds.
     */
    protected int resultCode;

    protected int errorCode;

    protected String errorDesc;

    private ResponseFormat responseFormat = ResponseFormat.XMLType;

    private int minVersion;

    protected abstract String buildRequestBody();

    protected abstract void parseResponse(String response);

    protected abstract String getExtraParams();

    protected abstract void setCookie(String cookie);

    public abstract String getUrl();

    /**
     * The account server's base URL, from the version manager.
     *
     * @return base URL
     */
    public String getBaseUrl() {
        return VersionManagerFactory.getVersionManager().getServerHost();
    }

    public ResponseFormat getResponseFormat() {
        return responseFormat;
    }

    public void setResponseFormat(ResponseFormat format) {
        responseFormat = format;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(int version) {
        minVersion = version;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    /**
     * The values parsed from the answer, handed to the callback on success.
     *
     * @return bundle
     */
    public Bundle getResultBundle() {
        // Subclasses add their own values to this bundle. It is only built when the request
        // succeeded.
        Bundle bundle = new Bundle();
        bundle.putInt("resultCode", resultCode);
        return bundle;
    }

    /**
     * The handler the executor reports to; a null handler becomes one that ignores the result.
     *
     * @param context context
     * @param request request
     * @param handler handler
     * @return handler to report to
     */
    public ResultCallback wrapHandler(Context context, AccountRequest request,
            ResultCallback handler) {
        return handler != null ? handler : new ResultCallback(context);
    }

    /**
     * Sends the request and reports its result to the handler.
     *
     * @param context context
     * @param request request
     * @param type site or address of the request
     * @param handler handler
     */
    public void execute(Context context, AccountRequest request, String type,
            ResultCallback handler) {
        RequestExecutor.execute(context, request, type, wrapHandler(context, request, handler));
    }

    /**
     * Sends the request on a site and reports its result to the callback.
     *
     * @param context context
     * @param request request
     * @param siteId site of the account
     * @param callback callback
     */
    public void execute(Context context, AccountRequest request, int siteId,
            RequestCallback callback) {
        // A site id never starts with "http", so the address must come from getUrl.
        doRequest(context, request, String.valueOf(siteId), callback);
    }

    /**
     * Sends the request and hands the result bundle or the ErrorStatus to the callback.
     *
     * @param context context
     * @param request request
     * @param type site or address of the request
     * @param callback callback
     */
    public void doRequest(Context context, AccountRequest request, String type,
            final RequestCallback callback) {
        execute(context, request, type, new ResultCallback(context) {
            @Override
            public void onSuccess(Bundle bundle) {
                callback.onSuccess(bundle);
            }

            @Override
            public void onFailure(Bundle bundle) {
                // Failures from send carry a RequestErrorStatus, which is an ErrorStatus. A bundle
                // without one, such as a null result, gets code 32 instead.
                ErrorStatus status = bundle.getParcelable(KEY_ERROR);
                callback.onFailure(status != null ? status
                        : new ErrorStatus(32, "ErrorStatus is null"));
            }
        });
    }
}
