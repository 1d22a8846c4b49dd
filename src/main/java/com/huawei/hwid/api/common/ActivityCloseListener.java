/*
 * Click listener that closes the CloudAccountCenterActivity it was built with whenever the bound
 * view is tapped.
 */
package com.huawei.hwid.api.common;

import android.view.View;

final class ActivityCloseListener
        implements View.OnClickListener
{
    final CloudAccountCenterActivity paramActivity;

    ActivityCloseListener(CloudAccountCenterActivity activity)
    {
        this.paramActivity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        paramActivity.finish();
    }
}
