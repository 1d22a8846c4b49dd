/*
 * Deletes the stored accounts.xml and settings.properties files through FileUtils, using the
 * context given at construction. The request values are cast but never read.
 */
package com.huawei.hwid.usecase;

import android.content.Context;

import com.huawei.hwid.UseCase;
import com.huawei.hwid.UseCase$RequestValues;

public class ClearDataUseCase extends UseCase {
    private Context mContext;

    @Override // com.huawei.hwid.UseCase
    protected void execute(UseCase$RequestValues requestValues) {
        clearData((ClearDataUseCase$RequestValues) requestValues);
    }

    public ClearDataUseCase(Context context) {
        this.mContext = context;
    }

    protected void clearData(ClearDataUseCase$RequestValues requestValues) {
        // No callback is invoked afterwards, so callers get no success or failure signal from this
        // use case.
        com.huawei.hwid.core.utils.FileUtils.deleteFile(this.mContext, "accounts.xml");
        com.huawei.hwid.core.utils.FileUtils.deleteFile(this.mContext, "settings.properties");
    }
}
