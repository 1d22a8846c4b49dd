/*
 * Delivers an ImageInsertTask's outcome on the handler's thread: an empty byte array shows the
 * insert-failure toast, and in both cases the bytes, sizes and the task's flag are passed on to
 * its callback.
 */
package com.example.android.notepad.util;

import android.widget.Toast;

import com.example.android.notepad.R;

/**
 * Image process result task
 */
final class ImageInsertResultTask implements Runnable {
    final ImageInsertTask task;
    final byte[] data;
    final int[] sizes;

    ImageInsertResultTask(ImageInsertTask task, byte[] data, int[] sizes) {
        this.task = task;
        this.data = data;
        this.sizes = sizes;
    }

    @Override
    public final void run() {
        if (data.length == 0) {
            Toast.makeText(task.context, R.string.Dialog_NoteDetail_InsertImage_fail, Toast.LENGTH_SHORT).show();
        }
        task.callback.onImageReady(data, sizes, task.flag);
    }
}
