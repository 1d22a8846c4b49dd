/*
 * Parcelable creator that rebuilds NotePadFragment$Param objects from a parcel and makes typed
 * arrays of them.
 */
package com.example.android.notepad;

import android.os.Parcel;
import android.os.Parcelable;

final class NotePadParamCreator implements Parcelable.Creator {
    NotePadParamCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new NotePadFragment$Param(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        // Every array slot starts as null.
        return new NotePadFragment$Param[i];
    }
}
