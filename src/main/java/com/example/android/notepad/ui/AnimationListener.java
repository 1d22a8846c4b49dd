/*
 * Callback that FrameTask asks, at a loop restart, whether the frame animation should stop.
 */
package com.example.android.notepad.ui;

public interface AnimationListener {
        boolean shouldStop();
}
