/*
 * Confirms a delete dialog in one of two modes, chosen by isAudioDelete. Audio mode removes the
 * recording file, hides the record group, clears the audio url, releases the player and saves the
 * task and note. Otherwise the whole to-do and its note are deleted and the screen moves on. In
 * NotePadActivity, selection moves to the first remaining task; elsewhere the activity finishes.
 */
package com.example.android.notepad;

import android.content.DialogInterface;
import android.view.View;

import com.example.android.notepad.quicknote.model.quickdata.TaskNoteData;
import com.example.android.notepad.util.NotePadReporter;

/**
 * Delete event listener class
 *
 */
final class ToDoEditorDeleteConfirmListener implements DialogInterface.OnClickListener {

    /**
     * The parent class object
     */
    final ToDoEditorFragment fragment;

    /**
     *  Audio deleted flag
     */
    boolean isAudioDelete = false;

    ToDoEditorDeleteConfirmListener(ToDoEditorFragment fragment) {
        this.fragment = fragment;
    }

    // The byte parameter is unused and only distinguishes this constructor
    ToDoEditorDeleteConfirmListener(ToDoEditorFragment fragment, byte ignored) {
        this(fragment);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        if (isAudioDelete) {
            NotePadReporter.reportToDoImageDelete(fragment.getActivity());
            // The file is deleted before the url is cleared, because the url is read from the task
            // at this point.
            ToDoEditorFragment.deleteAudioFile(fragment.taskData.getAudioUrl());
            fragment.recordPlayGroup.setVisibility(View.GONE);
            fragment.taskData.setAudioUrl(null);
            // The player is stopped and released before the fragment's reference to it is cleared.
            if (fragment.audioPlayer != null) {
                fragment.audioPlayer.stop();
                fragment.audioPlayer.release();
                ToDoEditorFragment.clearAudioPlayer(fragment);
            }

            fragment.stopBlinkTimer();
            fragment.syncTaskToNote();
            fragment.mNotesDataHelper.updateNote(fragment.noteData);
            fragment.mTaskDataHelper.syncTaskNoteWithNote(fragment.taskData,
                    fragment.noteData, fragment.mNotesDataHelper);
        } else {
            fragment.mTaskDataHelper.deleteTaskNote(fragment.taskData);
            fragment.mNotesDataHelper.deleteNote(fragment.noteData);
            if (fragment.mActivity instanceof NotePadActivity) {
                // With no task left, selection changes to count 0 and id 0; otherwise it changes
                // to count 1 and that task's id.
                int count = 0;
                long id = 0;
                TaskNoteData taskNoteData = fragment.mTaskDataHelper.queryFirstTaskNote();
                if (taskNoteData != null) {
                    count = 1;
                    id = taskNoteData.getId();
                }
                ((NotePadActivity) fragment.mActivity).onNoteSelectionChanged(count,
                        id);
            } else {
                fragment.mActivity.finish();
            }
            NotePadReporter.reportToDoMenuDelete(fragment.getActivity());
        }
    }
}
