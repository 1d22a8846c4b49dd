/*
 * Accepts either outcome of a request and only writes a debug log line, so neither a result bundle
 * nor an error status is passed on or acted upon.
 */
package com.huawei.hwid.api.common;

import android.os.Bundle;

import com.huawei.account.RequestCallback;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.hwid.core.logging.LogManager;

final class PayFinishCallback implements RequestCallback {
    @Override
    public final void onFinish(Bundle bundle) {
        // do nothing
        LogManager.debug("CloudAccountImpl2", "onFinish for Pay, do nothing");
    }

    @Override
    public final void onError(ErrorStatus paramErrorStatus) {
        // do nothing
        LogManager.debug("CloudAccountImpl2", "onFinish for Pay, do nothing");
    }
}
