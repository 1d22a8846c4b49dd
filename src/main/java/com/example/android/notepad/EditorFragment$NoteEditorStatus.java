package com.example.android.notepad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Editor state kept across recreation under "editor_status": the editor mode (0 new, 1 edit,
 * 2 detail, 3 graffiti), the search query, the open dialog type, a pending delete mode and the
 * cursor position. -1 marks "none" for the last two.
 */
final class EditorFragment$NoteEditorStatus implements Parcelable {
    public static final Parcelable.Creator CREATOR = new NoteEditorStatusCreator();

    int mode;

    String query;

    int dialogType;

    /**
     * -1 means "none" for a newly made status. One read from a parcel takes whatever was written.
     */
    int pendingDeleteMode = -1;

    int cursorPosition = -1;

    EditorFragment$NoteEditorStatus() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    EditorFragment$NoteEditorStatus(Parcel parcel) {
        // The read order must match writeToParcel exactly. A new field goes at the same place in
        // both.
        mode = parcel.readInt();
        query = parcel.readString();
        dialogType = parcel.readInt();
        pendingDeleteMode = parcel.readInt();
        cursorPosition = parcel.readInt();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(mode);
        // query may be null. writeString and readString carry a null through.
        parcel.writeString(query);
        parcel.writeInt(dialogType);
        parcel.writeInt(pendingDeleteMode);
        parcel.writeInt(cursorPosition);
    }
}
