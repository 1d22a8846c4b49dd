/*
 * Callbacks a note editor exposes to its host: load results, selection and edit modes, note id and
 * type, and a Bundle of saved state.
 */
package com.example.android.notepad;

import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;

interface EditorListener {
    void clearSelection();

    void onDataLoaded(Loader<Cursor> loader, boolean z);

    void onItemsChanged();

    Bundle saveState();

    void setEditable(boolean z);

    void setNoteId(long j);

    void setSelectionMode(boolean z);

    void setType(int i);
}
