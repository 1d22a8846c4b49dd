/*
 * Gson TypeToken that captures the generic type List<Tasks.Unstruct>; the package-visible byte
 * constructor ignores its argument and calls the private one.
 */
package com.example.android.notepad.quicknote.model.quickdata;

import com.example.android.notepad.cloud.Tasks;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class TaskNoteListType extends TypeToken<List<Tasks.Unstruct>>{
    private TaskNoteListType() {
    }

    TaskNoteListType(byte marker) {
        this();
    }

}
