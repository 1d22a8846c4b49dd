/*
 * Loads the accounts stored in accounts.xml through AccountStorage, passing on the request's
 * refresh flag. It returns the list to the callback in a Bundle under the key account.
 */
package com.huawei.hwid.usecase;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hwid.UseCase;
import com.huawei.hwid.UseCase$RequestValues;
import com.huawei.hwid.accounts.storage.AccountStorage;
import com.huawei.hwid.core.datatype.HwAccount;

import java.util.ArrayList;

public class ReadHwAccountUseCase extends UseCase {
    private Context mContext;

    @Override // com.huawei.hwid.UseCase
    protected void execute(UseCase$RequestValues requestValues) {
        readAccounts((ReadHwAccountUseCase$RequestValues) requestValues);
    }

    public ReadHwAccountUseCase(Context context) {
        this.mContext = context;
    }

    protected void readAccounts(ReadHwAccountUseCase$RequestValues requestValues) {
        com.huawei.hwid.core.logging.LogManager.debug("ReadHwAccountUseCase", "readHwAccount");
        // The file name here must match the one WriteHwAccountUseCase and ClearDataUseCase use, or
        // reads would miss the stored accounts.
        ArrayList<HwAccount> arrayList_loadAccounts = AccountStorage.loadAccounts("accounts.xml", this.mContext, requestValues.refresh);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("account", arrayList_loadAccounts);
        // onSuccess is called directly, so anything AccountStorage throws propagates out of
        // execute.
        getCallback().onSuccess(bundle);
    }
}
