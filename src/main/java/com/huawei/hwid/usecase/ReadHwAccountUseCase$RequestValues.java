/*
 * Request object for ReadHwAccountUseCase that carries one refresh flag across a Parcel.
 */
package com.huawei.hwid.usecase;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hwid.UseCase$RequestValues;

public final class ReadHwAccountUseCase$RequestValues extends UseCase$RequestValues {
    public static final Parcelable.Creator<ReadHwAccountUseCase$RequestValues> CREATOR = new ReadHwAccountRequestValuesCreator();
    /**
     * Passed unchanged to AccountStorage.loadAccounts.
     */
    boolean refresh;

    public ReadHwAccountUseCase$RequestValues(boolean z) {
        this.refresh = z;
    }

    protected ReadHwAccountUseCase$RequestValues(Parcel parcel) {
        // Only a byte equal to 1 reads back as true, so any other value gives false.
        this.refresh = parcel.readByte() == 1;
    }

    @Override // com.huawei.hwid.UseCase$RequestValues
    public final int describeContents() {
        return 0;
    }

    @Override // com.huawei.hwid.UseCase$RequestValues
    public final void writeToParcel(Parcel parcel, int i) {
        // Writes a single byte, 1 for true and 0 for false, matching the Parcel constructor.
        parcel.writeByte((byte) (this.refresh ? 1 : 0));
    }
}
