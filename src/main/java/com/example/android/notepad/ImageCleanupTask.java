/*
 * Background task that deletes the previous image via NotesUtils and copies the image at imgUri.
 * Then, on the UI thread, it stores the returned path as the only undo attachment.
 */
package com.example.android.notepad;

import android.os.AsyncTask;

import com.example.android.notepad.util.NotesUtils;

import java.io.File;

/**
 * 删除旧图片并复制新图片的任务类
 *
 */
final class ImageCleanupTask extends AsyncTask {
    final QuickNoteFragment controller;
    final String imgUri;

    ImageCleanupTask(QuickNoteFragment quickNoteFragment, String str) {
        controller = quickNoteFragment;
        imgUri = str;
    }

    @Override
    protected final Object doInBackground(Object[] arguments) {
        NotesUtils.deleteImageFileInSDcard(controller.getActivity());
        return NotesUtils.copyImageToSdCard(controller.getActivity(), new File(imgUri));
    }

    @Override
    public final void onPostExecute(Object file) {
        // The undo list is cleared even when the copy returns null. Only a non-null path is added,
        // and only then is message 1 sent to the handler.
        String str = (String) file;
        controller.mUndoAttachmentList.clear();
        if (str != null) {
            controller.mUndoAttachmentList.add(str);
            controller.mHandler.sendEmptyMessage(1);
        }
    }
}
