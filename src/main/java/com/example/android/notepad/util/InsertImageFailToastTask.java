/*
 * Runnable that shows the short image-insert-failure toast; because it creates a Toast it must run
 * on a thread with a Looper, normally the main thread via a Handler.
 */
package com.example.android.notepad.util;

import android.content.Context;
import android.widget.Toast;

import com.example.android.notepad.R;

/**
 * Insert image fail task for view
 */
final class InsertImageFailToastTask implements Runnable {
    final Context context;

    InsertImageFailToastTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        Toast.makeText(context, R.string.Dialog_NoteDetail_InsertImage_fail, Toast.LENGTH_SHORT).show();
    }
}
