/*
 * Request object for WriteHwAccountUseCase that carries one accountName string across a Parcel.
 */
package com.huawei.hwid.usecase;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hwid.UseCase$RequestValues;

public final class WriteHwAccountUseCase$RequestValues extends UseCase$RequestValues {
    public static final Parcelable.Creator<WriteHwAccountUseCase$RequestValues> CREATOR = new WriteHwAccountRequestValuesCreator();
    /**
     * Package-visible so WriteHwAccountUseCase can read it; it is passed to the account-permission
     * grant.
     */
    String accountName;

    public WriteHwAccountUseCase$RequestValues(String str) {
        this.accountName = str;
    }

    protected WriteHwAccountUseCase$RequestValues(Parcel parcel) {
        // Reads the single string that writeToParcel writes, so their order must stay matched.
        this.accountName = parcel.readString();
    }

    @Override // com.huawei.hwid.UseCase$RequestValues
    public final int describeContents() {
        return 0;
    }

    @Override // com.huawei.hwid.UseCase$RequestValues
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.accountName);
    }
}
