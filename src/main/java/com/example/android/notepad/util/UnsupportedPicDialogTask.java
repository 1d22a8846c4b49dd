/*
 * Runnable that shows an alert saying the picture is unsupported and asking for another one, with
 * a single button that just closes it. Building the dialog needs a context that can show a window,
 * such as an Activity, and must run on the main thread.
 */
package com.example.android.notepad.util;

import android.app.AlertDialog;
import android.content.Context;

import com.example.android.notepad.R;

/**
 * This task notify the add image failed
 */
final class UnsupportedPicDialogTask implements Runnable {
    final Context context;

    UnsupportedPicDialogTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.Dialog_EditNote_UnsupportedPic);
        builder.setMessage(R.string.Dialog_EditNote_ChoosePic);

        builder.setNegativeButton(context.getResources().getString(R.string.Dialog_EditNote_UnsupportedOK),
                new NoOpClickListener(this));

        builder.show();
    }
}
