/*
 * Completes the guide fade-out started by a repeat tap on the eraser tab. When that animation ends
 * it hides the guide, toggles the erase layout and fades the erase layout in. It reaches every
 * view through the EraseSelectClickListener that created it.
 */
package com.example.android.notepad.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.example.android.notepad.R;

final class EraseAnimationListener
        implements Animation.AnimationListener
{
    EraseAnimationListener(EraseSelectClickListener listener)
    {
        clickListener = listener;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        this.clickListener.displayImpl.guideLayout.setVisibility(View.GONE);
        DisplayPolicy.LinearDisplayImpl displayPolicyLinearDisplayImpl = this.clickListener.displayImpl;
        // Toggle the erase layout between visible and gone.
        int visibleEraseLayout = 8;
        // Any state other than VISIBLE, including INVISIBLE, counts as hidden and becomes VISIBLE.
        // A visible layout becomes GONE.
        if (this.clickListener.displayImpl.eraseLayout.getVisibility() != View.VISIBLE) {
            // 0 is the value of View.VISIBLE; the starting 8 is View.GONE.
            visibleEraseLayout = 0;
        }
        displayPolicyLinearDisplayImpl.eraseLayout.setVisibility(visibleEraseLayout);
        Animation openAnimation = AnimationUtils.loadAnimation(this.clickListener.displayImpl.mContext, R.anim.graffiti_alpha_open);
        // The erase layout fades in only after the guide's close animation has ended, so the two
        // toolbars change one after the other rather than at the same time.
        this.clickListener.displayImpl.eraseLayout.startAnimation(openAnimation);
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }


    final EraseSelectClickListener clickListener;
}
