/*
 * Writes the account list given at construction to accounts.xml through AccountStorage. It first
 * grants account permission for the request's account name, then deletes the existing file, then
 * saves. mReplace is passed through to AccountStorage unchanged.
 */
package com.huawei.hwid.usecase;

import android.content.Context;

import com.huawei.hwid.UseCase;
import com.huawei.hwid.UseCase$RequestValues;
import com.huawei.hwid.accounts.storage.AccountStorage;
import com.huawei.hwid.api.common.AccountPermissionUtils;
import com.huawei.hwid.core.datatype.HwAccount;

import java.util.ArrayList;

public class WriteHwAccountUseCase extends UseCase {
    /**
     * The list and the replace flag are fixed at construction; the request values supply only the
     * account name.
     */
    private ArrayList<HwAccount> mAccounts;
    private Context mContext;
    private boolean mReplace;

    @Override // com.huawei.hwid.UseCase
    protected void execute(UseCase$RequestValues requestValues) {
        writeAccounts((WriteHwAccountUseCase$RequestValues) requestValues);
    }

    public WriteHwAccountUseCase(Context context, ArrayList<HwAccount> arrayList, boolean z) {
        this.mContext = context;
        this.mAccounts = arrayList;
        this.mReplace = z;
    }

    protected void writeAccounts(WriteHwAccountUseCase$RequestValues requestValues) {
        com.huawei.hwid.core.logging.LogManager.debug("WriteHwAccountUseCase", "writeHwAccount");
        AccountPermissionUtils.grantAccountPermission(this.mContext, requestValues.accountName);
        // The old file is removed before saving, so the save starts without the previous contents
        // on disk.
        com.huawei.hwid.core.utils.FileUtils.deleteFile(this.mContext, "accounts.xml");
        try {
            AccountStorage.saveAccounts(this.mContext, "accounts.xml", this.mAccounts, this.mReplace);
        } catch (Exception unused) {
            com.huawei.hwid.core.logging.LogManager.warn("WriteHwAccountUseCase", "Exception");
        }
    }
}
