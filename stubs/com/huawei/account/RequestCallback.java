// Stand-in for the account sign-in service's com.huawei.account.RequestCallback (outside code not
// served by any registry): hears the result of a request to the sign-in service.
package com.huawei.account;

import android.os.Bundle;

import com.huawei.hwid.core.helper.handler.ErrorStatus;

public interface RequestCallback {
    void onFinish(Bundle bundle);

    void onError(ErrorStatus errorStatus);
}
