package com.example.android.notepad;

import com.example.android.notepad.data.NoteData;
import com.example.android.notepad.data.TagData;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.quicknote.model.quickdata.TaskNoteData;
import com.example.android.notepad.quicknote.model.quickdata.TaskNoteable;
import com.example.android.notepad.quicknote.model.tasks.TaskDataHelper;
import com.example.android.notepad.util.NotePadReporter;

final class TagMoveTask implements Runnable {
    final NotePadFragment$MyTagItemClickListener listener;
    final TagData tagData;

    TagMoveTask(NotePadFragment$MyTagItemClickListener myTagItemClickListener, TagData tagData2) {
        listener = myTagItemClickListener;
        tagData = tagData2;
    }

    @Override
    public final void run() {
        int i = 0;
        // The mode is read once, so the whole batch goes down a single branch.
        if (listener.mFragment.mParam.isTodoMode) {
            int size = listener.mFragment.mTaggedTodos.size();
            while (i < size) {
                TaskNoteData taskNoteData = listener.mFragment.mTaggedTodos.get(i);
                taskNoteData.setCategoriesId((int) tagData.getId());
                taskNoteData.setTagUuid(tagData.getUuid());
                taskNoteData.setmModifiedTime(System.currentTimeMillis());
                taskNoteData.setDirty(1);
                TaskDataHelper taskDataHelper = listener.mFragment.mTaskDataHelper;
                if (taskNoteData != null) {
                    taskNoteData.setDirty(1);
                    // Ids above 0 take the update path; 0 or negative ids take the insert path.
                    if (taskNoteData.getId() > 0L) {
                        AppLog.debug("TaskDataHelper", "update note, unstruct uuid = " + taskNoteData.getReminderId());
                        taskDataHelper.updateTaskNote(taskNoteData);
                    } else {
                        AppLog.debug("TaskDataHelper", "insert note, unstruct uuid = " + taskNoteData.getReminderId());
                        taskDataHelper.insertTaskNote((TaskNoteable) taskNoteData);
                    }
                }
                NotePadReporter.reportToDoLeftMove(listener.mFragment.getActivity());
                i++;
            }
        } else {
            int size2 = listener.mFragment.mTaggedNotes.size();
            for (int i2 = 0; i2 < size2; i2++) {
                NoteData noteData = listener.mFragment.mTaggedNotes.get(i2);
                noteData.setFoldId(tagData.getId());
                noteData.setTagId(tagData.getUuid());
                noteData.setDirty(true);
                listener.mFragment.mNoteDataHelper.saveNote(noteData, false);
            }
            // This is after the loop, so one report is sent per batch, even when the selection is
            // empty.
            NotePadReporter.reportNoteTagMove(listener.mFragment.getActivity());
        }
    }
}
