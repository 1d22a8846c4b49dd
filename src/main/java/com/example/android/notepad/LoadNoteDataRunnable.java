/*
 * Runnable that finds the note whose uuid prefix matches the activity's saved "uuid" value. It
 * stores that note on the fragment and passes its data1 field to the presenter's loadGraffiti.
 */
package com.example.android.notepad;

import com.example.android.notepad.data.NoteData;
import com.example.android.notepad.data.NotesDataHelper;
import com.example.android.notepad.log.AppLog;

/**
 * 加载笔记数据任务类
 *
 */
final class LoadNoteDataRunnable implements Runnable {
    final SketchFragment controller;

    LoadNoteDataRunnable(SketchFragment sketchFragment) {
        controller = sketchFragment;
    }

    @Override
    public final void run() {
        AppLog.info("SketchFragment", "get noteData");
        NotesDataHelper dataHelper = new NotesDataHelper(controller.mContext);
        // noteData is assigned before loadGraffiti, so the fragment already holds the note the
        // presenter loads.
        controller.noteData = (NoteData) dataHelper.getNoteByPrefixUuid(
                controller.sketchActivity.readSavedValue("uuid"));
        controller.presentor.loadGraffiti(controller.noteData.getData1());
    }
}
