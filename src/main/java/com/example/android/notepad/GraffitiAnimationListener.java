package com.example.android.notepad;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the graffiti view once the animation it listens to ends.
 */
final class GraffitiAnimationListener implements Animation.AnimationListener {
    final EditorFragment fragment;

    GraffitiAnimationListener(EditorFragment editorFragment) {
        fragment = editorFragment;
    }

    /**
     * The byte argument is ignored. It only separates this constructor from the private one.
     */
    GraffitiAnimationListener(EditorFragment editorFragment, byte b) {
        this(editorFragment);
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The graffiti view is hidden only once the animation ends, so it stays
        // visible while it plays.
        fragment.graffitiView.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
