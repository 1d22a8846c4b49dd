/*
 * Runs an action through a RunWithProgressTask with a timeout and a completion callback. It holds
 * the activity, a Handler bound to the constructing thread's looper, and the progress dialog field
 * that its helper tasks use.
 */
package com.example.android.notepad.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

public final class ProgressRunner {
    final Activity mActivity;

    final Handler mHandler;

    ProgressDialog progressDialog;

    public ProgressRunner(Activity activity) {
        mActivity = activity;
        mHandler = new Handler();
    }

    Runnable dismissRunnable = new DialogShowRunnable(this);

    public final void runInBackground(final Runnable action, final Runnable callback,
            final int timeout) {
        new RunWithProgressTask(this, timeout, callback).execute(action);
    }
}
