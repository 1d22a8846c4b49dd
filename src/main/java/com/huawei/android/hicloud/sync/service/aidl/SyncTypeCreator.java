package com.huawei.android.hicloud.sync.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator of SyncType objects read back from a parcel.
 */
final class SyncTypeCreator implements Parcelable.Creator<SyncType> {
    @Override
    public SyncType createFromParcel(Parcel in) {
        // The SyncType constructor reads its own fields back from the parcel.
        return new SyncType(in);
    }

    @Override
    public SyncType[] newArray(int size) {
        return new SyncType[size];
    }
}
