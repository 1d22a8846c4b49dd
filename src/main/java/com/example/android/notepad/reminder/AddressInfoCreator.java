/*
 * Rebuilds GeoAlarmContract.AddressInfo objects and arrays from a Parcel for Android's Parcelable
 * mechanism, leaving all field reading to the AddressInfo Parcel constructor.
 */
package com.example.android.notepad.reminder;

import android.os.Parcel;
import android.os.Parcelable;

final class AddressInfoCreator implements Parcelable.Creator<GeoAlarmContract.AddressInfo> {
    AddressInfoCreator() {
    }

    @Override
    public final GeoAlarmContract.AddressInfo createFromParcel(Parcel in) {
        return new GeoAlarmContract.AddressInfo(in);
    }

    @Override
    public final GeoAlarmContract.AddressInfo[] newArray(int size) {
        return new GeoAlarmContract.AddressInfo[size];
    }
}
