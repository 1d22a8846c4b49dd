/*
 * When run, shows a short toast of the R.string.Dialog_EditNote_UnsupportedOK text, using the
 * Context stored at construction.
 */
package com.example.android.notepad.util;

import android.content.Context;
import android.widget.Toast;

import com.example.android.notepad.R;

final class UnsupportedToastRunnable implements Runnable {

    final Context context;

    UnsupportedToastRunnable(final Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        Toast.makeText(context, R.string.Dialog_EditNote_UnsupportedOK, Toast.LENGTH_SHORT).show();
    }
}
