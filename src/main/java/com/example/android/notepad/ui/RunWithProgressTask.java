/*
 * Runs a batch of Runnables off the main thread, sharing a ProgressRunner's dialog, handler and
 * dismissRunnable. The constructor builds the indeterminate, non-cancellable dialog once per
 * runner and sets its message. onPreExecute posts dismissRunnable for 500 ms later, and the
 * background run removes it when done. onPostExecute then dismisses the dialog and runs the
 * completion callback.
 */
package com.example.android.notepad.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

final class RunWithProgressTask extends AsyncTask {
    final ProgressRunner runner;

    final Runnable onComplete;

    public RunWithProgressTask(ProgressRunner runner, int messageId,
            Runnable onComplete) {
        super();
        this.runner = runner;
        this.onComplete = onComplete;
        // The dialog is reused across tasks on the same runner, so each task only replaces its
        // message.
        if (runner.progressDialog == null) {
            ProgressDialog dialog = new ProgressDialog(
                    this.runner.mActivity);
            dialog.setIndeterminate(true);
            dialog.setProgressStyle(0);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            runner.progressDialog = dialog;
        }
        runner.progressDialog.setMessage(runner.mActivity.getText(messageId));
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return runAll((Runnable[]) params);
    }

    private Void runAll(Runnable[] runnables) {
        if (runnables != null)
            try {
                // Runnables run in array order; if one throws, the rest are skipped and the
                // finally block still removes the pending dismissRunnable.
                for (int i = 0; ; i++) {
                    if (i >= runnables.length)
                        return null;
                    runnables[i].run();
                }
            } finally {
                this.runner.mHandler.removeCallbacks(this.runner.dismissRunnable);
            }
        return null;
    }

    @Override
    protected final void onPreExecute() {
        this.runner.mHandler.postDelayed(this.runner.dismissRunnable, 500L);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // If the activity is finishing, nothing runs, not even onComplete. The dialog is dismissed
        // only while it is showing and its owner activity is alive.
        if (!this.runner.mActivity.isFinishing()) {
            if ((this.runner.progressDialog != null) && (this.runner.progressDialog.isShowing())) {
                Activity ownerActivity = this.runner.progressDialog.getOwnerActivity();
                if ((ownerActivity != null) && (!ownerActivity.isFinishing())) {
                    this.runner.progressDialog.dismiss();
                }
            }
            if (this.onComplete != null)
                this.onComplete.run();
        }
    }
}
