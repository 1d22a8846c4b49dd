/*
 * Runnable that shows one frame of its FrameAnimator and schedules the next; after the last frame
 * it returns to frame 0 when looping. A cancelled task does nothing.
 */
package com.example.android.notepad.ui;

final class FrameTask implements Runnable {
        boolean cancelled;

        int frameIndex;

        final FrameAnimator owner;

        FrameTask(FrameAnimator animator) {
            owner = animator;
            frameIndex = 0;
            cancelled = false;
        }

        public final void run() {
            // At frame 0 after a completed pass, the listener may end the animation by returning
            // true; no frame is shown then.
            if (cancelled || owner.animationListener != null && frameIndex == 0 && owner.finished && owner.animationListener.shouldStop()) {
                return;
            }
            owner.imageView.setImageResource(owner.frames[frameIndex]);
            if (frameIndex == owner.lastFrameIndex) {
                if (owner.loop) {
                    owner.finished = true;
                    owner.play(0);
                }
            } else {
                owner.play(frameIndex + 1);
            }
        }
}
