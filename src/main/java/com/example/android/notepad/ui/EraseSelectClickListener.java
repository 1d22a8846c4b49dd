/*
 * Click handler for the eraser tab. It sets paint mode 0 on the drawing view, hides the brush
 * colour strip and marks the eraser selected and the brush view unselected.
 */
package com.example.android.notepad.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.example.android.notepad.R;

final class EraseSelectClickListener
        implements View.OnClickListener
{
    EraseSelectClickListener(DisplayPolicy.LinearDisplayImpl impl)
    {
        displayImpl = impl;
    }

    @Override
    public final void onClick(View view)
    {
        this.displayImpl.graffitiView.setPaint(0);
        // Only a tap on an eraser tab that is already selected fades out the guide and, through
        // EraseAnimationListener, toggles the erase layout. A first tap only changes the
        // selection.
        if (view.isSelected()) {
            Animation guideAnimOut = AnimationUtils.loadAnimation(this.displayImpl.mContext, R.anim.graffiti_alpha_close);
            this.displayImpl.guideLayout.startAnimation(guideAnimOut);
            guideAnimOut.setAnimationListener(new EraseAnimationListener(this));
        }
        this.displayImpl.brushColorStroke.setVisibility(View.GONE);
        view.setSelected(true);
        this.displayImpl.brushView.setSelected(false);
    }


    final DisplayPolicy.LinearDisplayImpl displayImpl;
}
