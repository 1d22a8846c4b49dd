/*
 * Parcelable creator that rebuilds GetAccountStatusUseCase$RequestValues from a Parcel and
 * allocates typed arrays of that type for unparceling.
 */
package com.huawei.hwid.usecase;

import android.os.Parcel;
import android.os.Parcelable;

final class GetAccountStatusRequestValuesCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // The Parcel constructor reads nothing, so no bytes are consumed.
        return new GetAccountStatusUseCase$RequestValues(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new GetAccountStatusUseCase$RequestValues[i];
    }
}
