/*
 * Runnable that sends a TmpCloudRequest for an account and service token to the given URL, with a
 * TmpCloudRequestHandler as its callback.
 */
package com.huawei.hwid.api.common;

import android.content.Context;

import com.huawei.hwid.core.network.request.cloud.TmpCloudRequest;

final class TmpCloudRequestTask implements Runnable
{
    final String accountName, requestUrl, serviceToken;
    final Context context;

    TmpCloudRequestTask(String accountName, String serviceToken, Context context, String requestUrl){
        this.accountName = accountName;
        this.serviceToken = serviceToken;
        this.context = context;
        this.requestUrl = requestUrl;
    }

    @Override
    public final void run() {
        // Every request carries the fixed value "com.huawei.hwid" as its second argument, whatever
        // context is used.
        TmpCloudRequest request = new TmpCloudRequest(this.accountName, "com.huawei.hwid", this.serviceToken);
        request.execute(this.context, request, this.requestUrl, new TmpCloudRequestHandler(this, this.context));
    }
}
