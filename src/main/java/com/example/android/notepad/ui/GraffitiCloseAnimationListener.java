/*
 * Finishes closing the guide once its fade-out ends. It hides the guide, saves guideStatus as 8
 * (the View.GONE value), refreshes through the primary callback and then calls afterGuideClosed on
 * the display that GraffitiCloseClickListener holds.
 */
package com.example.android.notepad.ui;

import android.view.View;
import android.view.animation.Animation;

final class GraffitiCloseAnimationListener
        implements Animation.AnimationListener
{
    GraffitiCloseAnimationListener(GraffitiCloseClickListener listener)
    {
        clickListener = listener;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        this.clickListener.displayImpl.guideLayout.setVisibility(View.GONE);
        this.clickListener.displayImpl.graffitiView.putPreference("guideStatus", 8);
        this.clickListener.displayImpl.primaryCallback.onRefresh();
        DisplayPolicy.LinearDisplayImpl.afterGuideClosed(this.clickListener.displayImpl);
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }


    final GraffitiCloseClickListener clickListener;
}
