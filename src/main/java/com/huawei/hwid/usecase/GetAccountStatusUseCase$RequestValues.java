/*
 * Empty request object for GetAccountStatusUseCase. It carries no fields, so writeToParcel writes
 * nothing and the Parcel constructor reads nothing, keeping the two sides symmetric.
 */
package com.huawei.hwid.usecase;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hwid.UseCase$RequestValues;

public final class GetAccountStatusUseCase$RequestValues extends UseCase$RequestValues {
    /**
     * The Parcelable framework looks up this field to unparcel the type.
     */
    public static final Parcelable.Creator<GetAccountStatusUseCase$RequestValues> CREATOR = new GetAccountStatusRequestValuesCreator();

    public GetAccountStatusUseCase$RequestValues() {
    }

    protected GetAccountStatusUseCase$RequestValues(Parcel parcel) {
    }

    @Override // com.huawei.hwid.UseCase$RequestValues
    public final int describeContents() {
        return 0;
    }

    @Override // com.huawei.hwid.UseCase$RequestValues
    public final void writeToParcel(Parcel parcel, int i) {
    }
}
