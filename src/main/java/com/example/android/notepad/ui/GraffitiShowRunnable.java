/*
 * Task that fades the guide layout in and stores guideStatus 0, the View.VISIBLE value. It does
 * nothing while the drawing view reports an active touch or the display has scrollRequested set,
 * so running it later cannot bring the guide up during either.
 */
package com.example.android.notepad.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.example.android.notepad.R;

final class GraffitiShowRunnable
        implements Runnable
{
    GraffitiShowRunnable(DisplayPolicy.LinearDisplayImpl impl)
    {
        displayImpl = impl;
    }

    @Override
    public final void run()
    {
        if (!this.displayImpl.graffitiView.isTouchActive()) {
            if (!this.displayImpl.scrollRequested) {
                this.displayImpl.guideLayout.setVisibility(View.VISIBLE);
                this.displayImpl.graffitiView.putPreference("guideStatus", 0);
                Animation guideAnimIn = AnimationUtils.loadAnimation(this.displayImpl.mContext, R.anim.graffiti_alpha_open);
                this.displayImpl.guideLayout.startAnimation(guideAnimIn);
            }
        }
    }


    final DisplayPolicy.LinearDisplayImpl displayImpl;
}
