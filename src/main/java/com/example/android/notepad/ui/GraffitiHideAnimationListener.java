/*
 * Runs when the guide fade-out from GraffitiVisibilityListener.onStateChanged(false) ends. It
 * hides the guide and stores guideStatus 8, the View.GONE value. Unlike the close-button path, it
 * triggers no refresh and does not call afterGuideClosed.
 */
package com.example.android.notepad.ui;

import android.view.View;
import android.view.animation.Animation;

final class GraffitiHideAnimationListener
        implements Animation.AnimationListener
{
    GraffitiHideAnimationListener(GraffitiVisibilityListener listener)
    {
        visibilityListener = listener;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        this.visibilityListener.displayImpl.guideLayout.setVisibility(View.GONE);
        this.visibilityListener.displayImpl.graffitiView.putPreference("guideStatus", 8);
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }


    final GraffitiVisibilityListener visibilityListener;
}
