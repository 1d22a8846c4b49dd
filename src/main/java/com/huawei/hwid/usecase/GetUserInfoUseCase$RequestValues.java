/*
 * Request object for GetUserInfoUseCase that carries one accountId string across a Parcel.
 */
package com.huawei.hwid.usecase;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hwid.UseCase$RequestValues;

public final class GetUserInfoUseCase$RequestValues extends UseCase$RequestValues {
    public static final Parcelable.Creator<GetUserInfoUseCase$RequestValues> CREATOR = new GetUserInfoRequestValuesCreator();
    /**
     * Package-visible so GetUserInfoUseCase can read it directly; it may be null, which
     * writeString and readString carry through.
     */
    String accountId;

    public GetUserInfoUseCase$RequestValues(String str) {
        this.accountId = str;
    }

    protected GetUserInfoUseCase$RequestValues(Parcel parcel) {
        // Reads the single string that writeToParcel writes, so the two methods must stay in the
        // same order.
        this.accountId = parcel.readString();
    }

    @Override // com.huawei.hwid.UseCase$RequestValues
    public final int describeContents() {
        return 0;
    }

    @Override // com.huawei.hwid.UseCase$RequestValues
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.accountId);
    }
}
