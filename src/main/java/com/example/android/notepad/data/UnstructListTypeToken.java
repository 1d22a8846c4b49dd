package com.example.android.notepad.data;

import com.example.android.notepad.cloud.Notes;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Since Java does not actually record type parameters using TypeToken to maintain type information
 *
 */
final class UnstructListTypeToken extends TypeToken<List<Notes.Unstruct>> {
    /**
     * Subclassing TypeToken keeps List<Notes.Unstruct> available to Gson at runtime.
     */
    private UnstructListTypeToken() {}

    UnstructListTypeToken(byte marker) {
        this();
    }
}
