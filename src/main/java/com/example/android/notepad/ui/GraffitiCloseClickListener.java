/*
 * Click handler that closes the handwriting guide. It hides the lined background at once and fades
 * the guide out.
 */
package com.example.android.notepad.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.example.android.notepad.R;

final class GraffitiCloseClickListener
        implements View.OnClickListener
{
    GraffitiCloseClickListener(DisplayPolicy.LinearDisplayImpl impl)
    {
        displayImpl = impl;
    }

    @Override
    public final void onClick(View view)
    {
        this.displayImpl.handWritingBackground.setVisibility(View.GONE);
        Animation guideAnimOut = AnimationUtils.loadAnimation(this.displayImpl.mContext, R.anim.graffiti_alpha_close);
        this.displayImpl.guideLayout.startAnimation(guideAnimOut);
        // The guide stays visible until the fade ends. Hiding it, saving guideStatus and the
        // refresh all happen in GraffitiCloseAnimationListener.
        guideAnimOut.setAnimationListener(new GraffitiCloseAnimationListener(this));
    }


    final DisplayPolicy.LinearDisplayImpl displayImpl;
}
