// Stand-in for the account sign-in service's com.huawei.account.BaseLoginCallback (outside code not
// served by any registry): the callback the sign-in service answers a login request through.
package com.huawei.account;

import android.content.Intent;
import android.os.Bundle;

public abstract class BaseLoginCallback {
    public abstract void onLoginResult(int retCode, Bundle bundle);

    public abstract void onStatusChanged(int status);

    public abstract void onBundleResult(int retCode, Bundle bundle);

    public abstract void onIntentResult(int retCode, Intent intent);
}
