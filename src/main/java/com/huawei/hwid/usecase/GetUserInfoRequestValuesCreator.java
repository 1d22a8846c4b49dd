/*
 * Parcelable creator that rebuilds GetUserInfoUseCase$RequestValues from a Parcel and allocates
 * typed arrays of them for unparceling.
 */
package com.huawei.hwid.usecase;

import android.os.Parcel;
import android.os.Parcelable;

final class GetUserInfoRequestValuesCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // The Parcel constructor reads back accountId.
        return new GetUserInfoUseCase$RequestValues(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new GetUserInfoUseCase$RequestValues[i];
    }
}
