// Stand-in for the account sign-in service's com.huawei.callback.RequestCallback (outside code not
// served by any registry): hears the result of a request; onError is the same as onFailure.
package com.huawei.callback;

import android.os.Bundle;

import com.huawei.hwid.core.helper.handler.ErrorStatus;

public interface RequestCallback {
    void onSuccess(Bundle bundle);

    void onFailure(ErrorStatus errorStatus);

    default void onError(ErrorStatus errorStatus) {
        onFailure(errorStatus);
    }
}
