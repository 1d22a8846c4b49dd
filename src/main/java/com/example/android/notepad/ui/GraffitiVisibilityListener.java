/*
 * Handwriting callback that shows or hides the guide layout. Hiding starts a fade-out that
 * GraffitiHideAnimationListener completes. Showing either posts the display's scrollRunnable one
 * second later or shows the guide right away, and onClear cancels a pending post.
 */
package com.example.android.notepad.ui;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.example.android.notepad.R;
import com.example.android.notepad.handwriting.views.HandwritingCallback;

final class GraffitiVisibilityListener
        implements HandwritingCallback
{
    GraffitiVisibilityListener(DisplayPolicy.LinearDisplayImpl impl)
    {
        displayImpl = impl;
    }

    @Override
    public final void onClear()
    {
        // Both must be set. The handler is created only on the first show request, so before then
        // nothing can have been posted.
        if ((this.displayImpl.postHandler != null) && (this.displayImpl.scrollRunnable != null)) {
            this.displayImpl.postHandler.removeCallbacks(this.displayImpl.scrollRunnable);
        }
    }

    @Override
    public final void onStateChanged(boolean show, boolean delayed)
    {
        if (!show) {
            Animation closeAnimation = AnimationUtils.loadAnimation(this.displayImpl.mContext, R.anim.graffiti_alpha_close);
            this.displayImpl.guideLayout.startAnimation(closeAnimation);
            closeAnimation.setAnimationListener(new GraffitiHideAnimationListener(this));
            return;
        }
        // new Handler() binds to the calling thread's looper, so this has to run on a looper
        // thread such as the UI thread.
        if (this.displayImpl.postHandler == null) {
            this.displayImpl.postHandler = new Handler();
        }
        if (delayed) {
            // The delay is 1000 ms, and onClear can still cancel the post. Every delayed call
            // posts again, so repeated calls can queue more than one run.
            this.displayImpl.postHandler.postDelayed(this.displayImpl.scrollRunnable, 1000);
            return;
        }
        // These are the same checks and steps as GraffitiShowRunnable.run, done immediately
        // instead of posted.
        if (!this.displayImpl.graffitiView.isTouchActive()) {
            if (!this.displayImpl.scrollRequested) {
                this.displayImpl.guideLayout.setVisibility(View.VISIBLE);
                this.displayImpl.graffitiView.putPreference("guideStatus", 0);
                Animation openAnimation = AnimationUtils.loadAnimation(this.displayImpl.mContext, R.anim.graffiti_alpha_open);
                this.displayImpl.guideLayout.startAnimation(openAnimation);
            }
        }
    }


    final DisplayPolicy.LinearDisplayImpl displayImpl;
}
