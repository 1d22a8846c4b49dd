package com.example.android.notepad;

import android.view.View;
import android.view.animation.Animation;

final class StatusHideListener implements Animation.AnimationListener {
    final NotePadFragment fragment;

    StatusHideListener(NotePadFragment notePadFragment) {
        this.fragment = notePadFragment;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        // The list view becomes GONE once the animation ends. This is skipped if mNoteListView
        // is null.
        if (fragment.mNoteListView != null) {
            fragment.mNoteListView.setVisibility(View.GONE);
        }
    }

    public final void onAnimationRepeat(Animation animation) {
    }
}
