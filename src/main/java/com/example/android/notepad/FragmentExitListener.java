/*
 * Runs a closing sequence once an exit animation ends: the given action first, then the fragment's
 * clear, then finishing the fragment's activity.
 */
package com.example.android.notepad;

import android.animation.Animator;

final class FragmentExitListener implements Animator.AnimatorListener {
    final QuickNoteFragment fragment;
    final Runnable action;

    FragmentExitListener(QuickNoteFragment fragment, Runnable action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // The action runs before clear and finish, so it executes while the activity is still
        // open; start, cancel and repeat do nothing.
        this.action.run();
        this.fragment.clear();
        this.fragment.mActivity.finish();
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
