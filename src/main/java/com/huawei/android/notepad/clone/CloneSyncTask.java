/*
 * Runs the note import off the main thread. It parses the backup XML at CloneUtil's current backup
 * path and skips notes whose creation and modification times already exist in the service's note
 * store. Each remaining note is rewritten through CloneUtil.populateNoteData, notes left with
 * empty text are dropped, and the rest are bulk-inserted. A null parse result, from a missing or
 * unreadable file, inserts nothing.
 */
package com.huawei.android.notepad.clone;

import android.os.AsyncTask;
import android.util.Log;

import com.example.android.notepad.data.NoteData;

import java.util.ArrayList;

/**
 * a task for save notes data.
 */
final class CloneSyncTask extends AsyncTask<Runnable, Void, Void> {
    private static final String TAG = "HwCloneSyncService";

    final HwCloneSyncService service;

    CloneSyncTask(HwCloneSyncService service) {
        this.service = service;
    }

    @Override
    protected final Void doInBackground(Runnable[] param) {
        ArrayList<NoteData> notes = CloneXmlParser.parseBackupFile(CloneUtil.getBackupPath());
        ArrayList<NoteData> invalid = new ArrayList<>();
        if (notes != null) {
            // The size is read once, so notes that populateNoteData appends when it splits a note
            // are not visited by this loop; its recursive call has already populated them.
            int size = notes.size();
            for (int i = 0; i < size; i++) {
                NoteData item = notes.get(i);
                long createTime = item.getCreatedTime();
                if (service.noteStore.noteExists(createTime, item.getModifiedTime())) {
                    Log.i(TAG, "ignore duplicate note, create time:" + createTime);
                    invalid.add(item);
                    continue;
                }
                CloneUtil.populateNoteData(notes, item, service.getApplicationContext(),
                        service.noteStore);
                if (CloneUtil.isEmptyText((String) item.getContent())) {
                    Log.i(TAG, "ignore empty note, create time:" + createTime);
                    invalid.add(item);
                }
            }
            // Duplicates and empty notes are removed only after the loop, so the indexes used
            // during iteration stay valid.
            notes.removeAll(invalid);
            if (notes.size() > 0) {
                service.noteStore.bulkInsertNotes(notes);
            } else {
                Log.i(TAG, "onStartJob, notes is empty, insert nothing.");
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        Log.i(TAG, "onStopJob end.");
    }
}
