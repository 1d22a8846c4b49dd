package com.huawei.hwid.core.helper.handler;

import android.content.Context;
import android.os.Bundle;

/**
 * Hears the result of an account server request: onResult sorts the result bundle into
 * onSuccess or onFailure; a failure bundle holds the ErrorStatus under "requestError".
 */
public class ResultCallback {
    /** True in the result bundle of a request that succeeded. */
    public static final String KEY_SUCCESS = "isRequestSuccess";

    /** The RequestErrorStatus in the result bundle of a request that failed. */
    public static final String KEY_ERROR = "requestError";

    protected final Context context;

    public ResultCallback(Context context) {
        this.context = context;
    }

    /**
     * Sorts a finished request's bundle into onSuccess or onFailure.
     *
     * @param bundle result bundle
     */
    public void onResult(Bundle bundle) {
        // A null bundle is treated as empty, so it goes to onFailure and carries no error status.
        Bundle result = bundle == null ? new Bundle() : bundle;
        // A bundle without the success flag counts as a failure.
        if (result.getBoolean(KEY_SUCCESS, false)) {
            onSuccess(result);
        } else {
            onFailure(result);
        }
    }

    public void onSuccess(Bundle bundle) {
    }

    public void onFailure(Bundle bundle) {
    }
}
