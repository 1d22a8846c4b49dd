package com.example.android.notepad;

import android.os.Parcel;
import android.os.Parcelable;

final class TagItemClickListenerCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Nothing is read from the parcel, so every instance comes back in its default state.
        return new EditorFragment$MyTagItemClickListener();
    }

    @Override
    public final Object[] newArray(int i) {
        return new EditorFragment$MyTagItemClickListener[i];
    }
}
