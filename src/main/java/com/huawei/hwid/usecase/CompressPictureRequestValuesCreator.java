/*
 * Parcelable creator that rebuilds CompressPictureCase$RequestValues from a Parcel and allocates
 * typed arrays of that type for unparceling.
 */
package com.huawei.hwid.usecase;

import android.os.Parcel;
import android.os.Parcelable;

final class CompressPictureRequestValuesCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // Reading is delegated entirely to the request's Parcel constructor.
        return new CompressPictureCase$RequestValues(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new CompressPictureCase$RequestValues[i];
    }
}
