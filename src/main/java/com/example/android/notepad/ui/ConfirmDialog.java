/*
 * Wraps an AlertDialog with OK and Cancel buttons. All three public show methods lead to the
 * private show, which builds a new dialog each time and keeps it in the dialog field.
 * RunnableClickListener turns a Runnable into the OK button's click listener, and
 * RunnableDismissListener turns the dismiss action into a dismiss listener.
 */
package com.example.android.notepad.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Yes/no question with a message. One instance is kept per screen; each show replaces the dialog
 * shown before. A Runnable passed as the second argument runs when the dialog goes away, whichever
 * button closed it.
 */
public final class ConfirmDialog {
    private final Activity activity;
    private AlertDialog dialog;

    public ConfirmDialog(Activity activity) {
        this.activity = activity;
    }

    public final void show(DialogInterface.OnClickListener positiveListener, Runnable dismissAction,
            int messageId) {
        show(positiveListener, null, dismissAction, messageId);
    }

    public final void show(DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnClickListener negativeListener, int messageId) {
        show(positiveListener, negativeListener, null, messageId);
    }

    public final void showConfirmDialog(Runnable positiveAction, Runnable dismissAction, int messageId) {
        show(new RunnableClickListener(positiveAction), null, dismissAction, messageId);
    }

    private void show(DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnClickListener negativeListener, Runnable dismissAction, int messageId) {
        // Nothing is shown for a null or finishing activity, so a call made while the screen
        // closes is dropped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The earlier dialog is closed first, and its own dismiss action, if it had one, runs at
        // this point, before the new dialog is built.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(activity)
                .setMessage(messageId)
                .setPositiveButton(android.R.string.ok, positiveListener)
                .setNegativeButton(android.R.string.cancel, negativeListener)
                .create();
        // With a null dismiss action no listener is set. RunnableDismissListener runs its action
        // without a null check, so it is made only for non-null actions.
        if (dismissAction != null) {
            dialog.setOnDismissListener(new RunnableDismissListener(dismissAction));
        }
        dialog.show();
    }

    static final class RunnableClickListener implements DialogInterface.OnClickListener {
        final Runnable action;

        RunnableClickListener(Runnable action) {
            this.action = action;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // A null positiveAction passed to showConfirmDialog leaves the OK button only closing
            // the dialog.
            if (action != null) {
                action.run();
            }
        }
    }

    static final class RunnableDismissListener implements DialogInterface.OnDismissListener {
        final Runnable action;

        RunnableDismissListener(Runnable action) {
            this.action = action;
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            action.run();
        }
    }
}
