/*
 * Parcelable.Creator for TaskNoteData: createFromParcel passes the Parcel to the TaskNoteData
 * constructor, and newArray allocates a TaskNoteData array of the requested size.
 */
package com.example.android.notepad.quicknote.model.quickdata;

import android.os.Parcel;
import android.os.Parcelable;

final class TaskNoteDataCreator implements Parcelable.Creator {
    /**
     * creating.
     */
    @Override
    public final Object createFromParcel(Parcel source) {
        return new TaskNoteData(source);
    }

    /**
     * new array.
     */
    @Override
    public final Object[] newArray(int size) {
        return new TaskNoteData[size];
    }
}
