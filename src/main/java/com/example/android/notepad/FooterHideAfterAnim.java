/*
 * Animation listener that sets the fragment's mTodoList to GONE when the animation ends, with no
 * null check; start and repeat events are ignored.
 */
package com.example.android.notepad;

import android.view.View;
import android.view.animation.Animation;

final class FooterHideAfterAnim implements Animation.AnimationListener {
    final NotePadFragment fragment;

    FooterHideAfterAnim(NotePadFragment notePadFragment) {
        this.fragment = notePadFragment;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        fragment.mTodoList.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation) {
    }
}
