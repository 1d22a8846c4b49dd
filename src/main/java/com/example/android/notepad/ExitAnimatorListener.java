/*
 * Ends an exit animation in one of two ways. Built with a runnable, it removes the activity's
 * quick-note fragment in a fragment transaction and then finishes the activity reached through
 * that runnable. Built with an end action, it runs only that action when the animation ends.
 * Start, cancel and repeat events are ignored.
 */
package com.example.android.notepad;

import android.animation.Animator;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.example.android.notepad.log.AppLog;

final class ExitAnimatorListener implements Animator.AnimatorListener {

    /**
     * Set only by the first constructor; it is the route to the activity that is closed.
     */
    final QuickNoteExitRunnable runnable;

    /** Run at the end instead of closing the activity, when set. */
    private final Runnable endAction;

    ExitAnimatorListener(QuickNoteExitRunnable runnable) {
        this.runnable = runnable;
        this.endAction = null;
    }

    /**
     * The fragment argument is not kept; only the end action is stored.
     */
    ExitAnimatorListener(QuickNoteFragment fragment, Runnable endAction) {
        this.runnable = null;
        this.endAction = endAction;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (endAction != null) {
            endAction.run();
            return;
        }
        FragmentManager fragmentManager = this.runnable.activity.getFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (fragmentTransaction != null) {
                try {
                    fragmentTransaction.remove(this.runnable.activity.mQuickNoteFragment).commit();
                } catch (IllegalStateException ignored) {
                    AppLog.error("QuickNoteActivity", "IllegalStateException");
                }
            }
        }
        this.runnable.activity.finish();
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
