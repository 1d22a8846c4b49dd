/*
 * Empty request object for ClearDataUseCase. It has no fields, so writeToParcel writes nothing and
 * the Parcel constructor reads nothing, which keeps both sides in step.
 */
package com.huawei.hwid.usecase;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hwid.UseCase$RequestValues;

public final class ClearDataUseCase$RequestValues extends UseCase$RequestValues {
    /**
     * The Parcelable framework looks up this field to unparcel the type.
     */
    public static final Parcelable.Creator<ClearDataUseCase$RequestValues> CREATOR = new ClearDataRequestValuesCreator();

    public ClearDataUseCase$RequestValues() {
    }

    protected ClearDataUseCase$RequestValues(Parcel parcel) {
    }

    @Override // com.huawei.hwid.UseCase$RequestValues
    public final int describeContents() {
        return 0;
    }

    @Override // com.huawei.hwid.UseCase$RequestValues
    public final void writeToParcel(Parcel parcel, int i) {
    }
}
