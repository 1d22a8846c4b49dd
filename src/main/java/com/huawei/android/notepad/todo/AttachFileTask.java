/*
 * Adds a newly recorded audio file to the presenter's recording and reports whether it could be
 * loaded. A single file is used as is, while an earlier file plus the new one are joined by
 * WavMerger. Success is posted to playerHandler as message 4 with a Boolean.
 */
package com.huawei.android.notepad.todo;

import android.os.Message;

import com.example.android.notepad.quicknote.log.WavMerger;

import java.io.File;

final class AttachFileTask implements Runnable {
    final String filePath;

    final TodoPresenter presenter;

    AttachFileTask(TodoPresenter presenter, String filePath) {
        this.presenter = presenter;
        this.filePath = filePath;
    }

    public final void run() {
        this.presenter.lastSavedTitle = this.filePath;
        this.presenter.mFileList.add(new File(this.filePath));
        // With an earlier file already in the list (size 2 after the add), the merged file's path
        // replaces lastSavedTitle.
        if (this.presenter.mFileList.size() > 1) {
            this.presenter.lastSavedTitle = WavMerger.joinWavFile(this.presenter.mActivity, this.presenter.mFileList);
        }
        boolean loaded = this.presenter.loadRecordFile(this.presenter.lastSavedTitle);
        // The list is emptied and refilled with only the loaded file, so the next attach merges
        // against one combined file.
        this.presenter.mFileList.clear();
        if (loaded) {
            this.presenter.recordFilePath = this.presenter.lastSavedTitle;
            this.presenter.mFileList.add(new File(this.presenter.recordFilePath));
        }
        Message message = new Message();
        message.what = 4;
        message.obj = Boolean.valueOf(loaded);
        this.presenter.playerHandler.sendMessage(message);
    }
}
