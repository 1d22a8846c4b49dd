/*
 * Passes ResultCallback outcomes straight through to a RequestCallback after the superclass
 * handles them. A failure bundle becomes an onError call carrying its "requestError" status.
 */
package com.huawei.hwid.core.request2;

import android.content.Context;
import android.os.Bundle;

import com.huawei.callback.RequestCallback;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.hwid.core.helper.handler.ResultCallback;

final class SimpleResultHandler extends ResultCallback {

    private RequestCallback callback;

    public SimpleResultHandler(Context context, RequestCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Bundle bundle) {
        super.onSuccess(bundle);
        callback.onSuccess(bundle);
    }

    @Override
    public final void onFailure(Bundle bundle) {
        super.onFailure(bundle);
        ErrorStatus status = bundle.getParcelable("requestError");
        // A missing status still produces one onError call, using a substitute ErrorStatus with
        // code 32 rather than null.
        if (null == status) {
            callback.onError(new ErrorStatus(32, "ErrorStatus is null"));
        }else {
            callback.onError(status);
        }
    }
}
