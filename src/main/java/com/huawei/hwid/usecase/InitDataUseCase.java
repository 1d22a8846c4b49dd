/*
 * Clears this package's stored SDK accounts when the device's AccountManager holds no accounts of
 * type com.huawei.hwid. It acts only on a supported device whose app has account permission. It
 * reports nothing back, and the request values are cast but never read.
 */
package com.huawei.hwid.usecase;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.huawei.hwid.UseCase;
import com.huawei.hwid.UseCase$RequestValues;
import com.huawei.hwid.accounts.SdkAccountCleaner;
import com.huawei.hwid.api.common.AccountPermissionUtils;
import com.huawei.hwid.core.utils.DeviceUtils;

public class InitDataUseCase extends UseCase {
    private Context mContext;

    @Override // com.huawei.hwid.UseCase
    protected void execute(UseCase$RequestValues requestValues) {
        clearStaleAccounts((InitDataUseCase$RequestValues) requestValues);
    }

    public InitDataUseCase(Context context) {
        this.mContext = context;
    }

    protected void clearStaleAccounts(InitDataUseCase$RequestValues requestValues) {
        // Both checks must pass; if either fails the method returns without touching any accounts.
        if (DeviceUtils.isSupportedDevice(this.mContext) && AccountPermissionUtils.hasAccountPermission(this.mContext)) {
            Account[] accountsByType = AccountManager.get(this.mContext).getAccountsByType("com.huawei.hwid");
            // Null and a zero-length array are both treated as no accounts, so either triggers the
            // clear.
            if (accountsByType == null || accountsByType.length == 0) {
                com.huawei.hwid.core.logging.LogManager.debug("initDataUseCase", "apk has no account, clear all sdk accounts");
                // The clear is scoped by this app's package name, taken from the context.
                SdkAccountCleaner.getInstance(this.mContext).clearAccounts(this.mContext, this.mContext.getPackageName());
            }
        }
    }
}
