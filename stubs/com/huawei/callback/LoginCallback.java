// Stand-in for the account sign-in service's com.huawei.callback.LoginCallback (outside code not
// served by any registry): hears the account data after a login, or the error.
package com.huawei.callback;

import android.os.Bundle;

import com.huawei.hwid.core.helper.handler.ErrorStatus;

public interface LoginCallback {
    void onSuccess(Bundle accountInfo);

    void onFailure(ErrorStatus errorStatus);
}
