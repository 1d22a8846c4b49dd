/*
 * Mirrors page loading in CloudAccountCenterActivity. When loading starts, the progress bar resets
 * to zero and appears. When it finishes, the bar fills to its maximum and hides. Both record the
 * URL as currentUrl, and onFinish then calls onLoadFinished.
 */
package com.huawei.hwid.api.common;

import android.view.View;

import com.huawei.listener.LoadProgressListener;

final class CloudAccountCenterProgressListener
        implements LoadProgressListener
{
    final CloudAccountCenterActivity paramActivity;

    CloudAccountCenterProgressListener(CloudAccountCenterActivity activity)
    {
        this.paramActivity = activity;
    }

    @Override
    public final void onStart(String url)
    {
        // The bar may be null, and then only the URL is recorded.
        if (this.paramActivity.progressBar != null)
        {
            this.paramActivity.progressBar.setProgress(0);
            this.paramActivity.progressBar.setVisibility(View.VISIBLE);
        }
        this.paramActivity.currentUrl = url;
    }

    @Override
    public final void onFinish(String url)
    {
        if (this.paramActivity.progressBar != null)
        {
            this.paramActivity.progressBar.setProgress(this.paramActivity.progressBar.getMax());
            this.paramActivity.progressBar.setVisibility(View.GONE);
        }
        this.paramActivity.currentUrl = url;
        this.paramActivity.onLoadFinished();
    }
}
