// Stand-in for the account sign-in service's com.huawei.account.LoginListener (outside code not
// served by any registry): hears the accounts after a login, or the error.
package com.huawei.account;

import com.huawei.hwid.core.helper.handler.ErrorStatus;

public interface LoginListener {
    void onLogin(AccountEntry[] accounts, int index);

    void onError(ErrorStatus errorStatus);
}
