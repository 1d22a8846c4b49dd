/*
 * Shows the holder's progress dialog when run, but only if the dialog exists and has an owner
 * activity that is not finishing; otherwise it returns without showing.
 */
package com.example.android.notepad.ui;

import android.app.Activity;

final class DialogShowRunnable implements Runnable {

    final ProgressRunner holder;

    DialogShowRunnable(ProgressRunner holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        if (holder.progressDialog == null) {
            return;
        }
        Activity ownerActivity = holder.progressDialog.getOwnerActivity();
        if (ownerActivity == null || ownerActivity.isFinishing()) {
            return;
        }
        holder.progressDialog.show();
    }
}
