/*
 * Builds the frame animation for one navigation page off the main thread and hands it back to the
 * controller that owns it. doInBackground reads that page's frame array through the controller and
 * wraps the frames around the page's image view. onPostExecute stores the result in the
 * controller's animators slot, but only while the controller is active, and starts it only if that
 * page is still the current one.
 */
package com.example.android.notepad.ui;

import android.os.AsyncTask;

final class AnimationLoadTask extends AsyncTask {

    /**
     * Page index taken from the first parameter; doInBackground sets it and onPostExecute reads
     * it, so both halves of one run use the same slot.
     */
    private int position = 0;

    final NavigationViewPagerController owner;

    private AnimationLoadTask(NavigationViewPagerController owner) {
        this.owner = owner;
    }

    AnimationLoadTask(NavigationViewPagerController owner, byte marker) {
        this(owner);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Integer[] positions = (Integer[]) params;
        FrameAnimator anim;
        if (positions.length > 0) {
            this.position = positions[0];
            int animResId = owner.animResIds[this.position];
            anim = new FrameAnimator(owner.imageViews[this.position], NavigationViewPagerController.readResourceIds(owner, animResId));
            anim.setAnimationListener(owner);
        } else {
            anim = null;
        }
        return anim;
    }

    @Override
    protected final void onPostExecute(Object result) {
        this.onPostExecute((FrameAnimator) result);
    }

    protected final void onPostExecute(FrameAnimator animator) {
        super.onPostExecute(animator);
        if (animator != null && owner.active) {
            owner.animators[this.position] = animator;
            if (owner.currentPosition == this.position) {
                owner.playAnimation(owner.currentPosition);
            }
        }
    }
}
