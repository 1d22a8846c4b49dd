/*
 * Parcelable creator that rebuilds the editor status from a parcel and makes typed arrays of the
 * given size for it.
 */
package com.example.android.notepad;

import android.os.Parcel;
import android.os.Parcelable;

final class NoteEditorStatusCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new EditorFragment$NoteEditorStatus(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new EditorFragment$NoteEditorStatus[i];
    }
}
