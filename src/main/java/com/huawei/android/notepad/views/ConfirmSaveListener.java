package com.huawei.android.notepad.views;

import android.content.DialogInterface;

final class ConfirmSaveListener implements android.content.DialogInterface.OnClickListener {

    final TodoCreateActivity activity;

    ConfirmSaveListener(TodoCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Keeping the recording resumes the playback that the delete button paused, if it was
        // playing then and has not started again.
        if (activity.deleteConfirmPending && activity.todoPresenter != null) {
            if (!activity.todoPresenter.isPlaying()) {
                activity.startPlayback();
            }
        }
    }
}
