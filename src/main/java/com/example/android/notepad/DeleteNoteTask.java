/*
 * Background job that deletes one note by id: it first lets the adapter prepare, then removes the
 * row through the data helper, which takes a list of ids.
 */
package com.example.android.notepad;

import android.content.Context;

import com.example.android.notepad.data.NotesDataHelper;

import java.util.ArrayList;

final class DeleteNoteTask implements Runnable {
    final NoteAdapter adapter;
    private Context context;
    private long id;

    public DeleteNoteTask(NoteAdapter noteAdapter, Context context2, long j) {
        adapter = noteAdapter;
        context = context2;
        id = j;
    }

    @Override
    public final void run() {
        // Wraps the single id in a one-element list, so id 42 becomes [42].
        ArrayList<Long> arrayList = new ArrayList<>();
        arrayList.add(Long.valueOf(id));
        adapter.prepareDelete();
        new NotesDataHelper(context).deleteNotesByIds(arrayList);
    }
}
