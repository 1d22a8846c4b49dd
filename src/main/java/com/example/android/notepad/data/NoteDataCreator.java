/*
 * Parcelable creator that rebuilds NoteData through its Parcel constructor and allocates Noteable
 * arrays of the requested size.
 */
package com.example.android.notepad.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for NoteData
 *
 */
final class NoteDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new NoteData(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Noteable[size];
    }
}
