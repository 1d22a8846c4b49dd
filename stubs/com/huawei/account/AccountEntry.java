// Stand-in for the account sign-in service's com.huawei.account.AccountEntry (outside code not
// served by any registry): one signed-in account as the sign-in service lists it, a name and the
// account's data.
package com.huawei.account;

import android.os.Bundle;

public class AccountEntry {
    private final String accountName;
    private final Bundle accountInfo;

    public AccountEntry(String accountName, Bundle accountInfo) {
        this.accountName = accountName;
        this.accountInfo = accountInfo == null ? new Bundle() : accountInfo;
    }

    public String getAccountName() {
        return accountName;
    }

    public Bundle getAccountInfo() {
        return accountInfo;
    }
}
