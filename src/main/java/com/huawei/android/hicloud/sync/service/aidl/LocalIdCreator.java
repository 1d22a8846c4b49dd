package com.huawei.android.hicloud.sync.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator of LocalId objects read back from a parcel.
 */
final class LocalIdCreator implements Parcelable.Creator<LocalId> {
    @Override
    public LocalId createFromParcel(Parcel in) {
        // Reads one LocalId at the parcel's current position. Typed list readers call this once
        // per element.
        return new LocalId(in, (byte) 0);
    }

    @Override
    public LocalId[] newArray(int size) {
        return new LocalId[size];
    }
}
