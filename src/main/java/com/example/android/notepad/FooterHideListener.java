/*
 * Animation listener that hides the fragment's mTodoList once the animation ends; if mTodoList is
 * null at that moment nothing happens. Start and repeat events are ignored.
 */
package com.example.android.notepad;

import android.view.View;
import android.view.animation.Animation;

final class FooterHideListener implements Animation.AnimationListener {
    final NotePadFragment fragment;

    FooterHideListener(NotePadFragment notePadFragment) {
        this.fragment = notePadFragment;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        if (fragment.mTodoList != null) {
            fragment.mTodoList.setVisibility(View.GONE);
        }
    }

    public final void onAnimationRepeat(Animation animation) {
    }
}
