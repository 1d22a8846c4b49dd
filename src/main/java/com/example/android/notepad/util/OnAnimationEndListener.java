package com.example.android.notepad.util;

/**
 * Told when an animation made by AnimationUtils has finished.
 */
public interface OnAnimationEndListener {
    /**
     * Called once the animation has ended.
     */
    void onAnimationEnd();
}
