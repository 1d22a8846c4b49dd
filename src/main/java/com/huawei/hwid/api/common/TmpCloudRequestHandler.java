/*
 * Callback for the request that TmpCloudRequestTask sends. Success and failure only write a debug
 * log, so the response bundle is ignored and no result reaches the held task.
 */
package com.huawei.hwid.api.common;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hwid.core.helper.handler.ResultCallback;
import com.huawei.hwid.core.logging.LogManager;

final class TmpCloudRequestHandler extends ResultCallback
{
    final TmpCloudRequestTask paramsTask;

    TmpCloudRequestHandler(TmpCloudRequestTask task, Context context)
    {
        super(context);
        paramsTask = task;
    }

    @Override
    public final void onSuccess(Bundle bundle)
    {
        LogManager.debug("TmpCloudRequestHandler", "onSuccess");
    }

    @Override
    public final void onFailure(Bundle bundle)
    {
        LogManager.debug("TmpCloudRequestHandler", "onFail");
    }
}
