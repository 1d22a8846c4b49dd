/*
 * Plays an array of image resources on an ImageView as a frame animation, posting a FrameTask on
 * the view's queue for each frame. start begins at frame 1 only when the animator is stopped.
 * Frame 0 waits 667 ms, frame 1 waits 833 ms, and every later frame waits 60 ms. stop marks the
 * current task cancelled and drops it, and a listener can end a loop at its restart.
 */
package com.example.android.notepad.ui;

import android.widget.ImageView;

public final class FrameAnimator {
    private boolean stopped;

    boolean loop;

    int[] frames;

    private long frameDelay;

    int lastFrameIndex;

    ImageView imageView;

    boolean finished;

    private FrameTask frameTask;

    AnimationListener animationListener;

    public FrameAnimator(ImageView onLine, int[] frames) {
        stopped = true;
        this.frames = frames.clone();
        imageView = onLine;
        frameDelay = 60L;
        // The index that ends a pass; the task then jumps back to frame 0 when loop is set.
        lastFrameIndex = frames.length - 1;
        loop = true;
    }

    final void play(int frameIndex) {
        if (frameTask == null) {
            frameTask = new FrameTask(this);
        }
        // A single task object is reused, so its index is overwritten before each post.
        frameTask.frameIndex = frameIndex;
        long delay;
        if (frameIndex <= 1) {
            if (0 == frameIndex) {
                delay = 667L;
            } else {
                delay = 833L;
            }
        } else {
            delay = frameDelay;
        }
        imageView.postDelayed(frameTask, delay);
    }

    public final void setAnimationListener(AnimationListener listener) {
        animationListener = listener;
    }

    public final void stop() {
        stopped = true;
        if (frameTask != null) {
            frameTask.cancelled = true;
        }
        // Clearing the reference makes the next play create a fresh task, because the cancelled
        // one would return at once.
        frameTask = null;
    }

    public final void start() {
        if (stopped) {
            stopped = false;
            finished = false;
            play(1);
        }
    }
}
