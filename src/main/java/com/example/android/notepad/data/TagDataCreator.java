/*
 * Parcelable creator that rebuilds TagData through its Parcel constructor and allocates TagData
 * arrays of the requested size.
 */
package com.example.android.notepad.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for TagData
 *
 */
final class TagDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new TagData(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new TagData[size];
    }
}
