/*
 * Plays the quick-note exit animation: the fragment container slides sideways and fades out while
 * the window dim fades away, all three together over 200 ms. When the set ends,
 * ExitAnimatorListener removes the fragment and finishes the activity.
 */
package com.example.android.notepad;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.example.android.notepad.quicknote.floatwindow.HapticHelper;

import java.util.LinkedList;

final class QuickNoteExitRunnable implements Runnable {
    final QuickNoteActivity activity;

    QuickNoteExitRunnable(QuickNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        LinkedList<Animator> animators = new LinkedList<>();
        View contentFragment = this.activity.findViewById(R.id.quick_note_fragment);
        Point point = new Point();
        this.activity.getWindowManager().getDefaultDisplay().getRealSize(point);
        // Slide distance is three quarters of the real screen width, x minus x shifted right by 2.
        // E.g. 1080 px gives 1080 - 270 = 810.
        int width = point.x - (point.x >> 2);
        ObjectAnimator translateX;
        float[] translateXDistance = new float[2];
        translateXDistance[0] = 0.0f;
        // Direction follows isRightPosition: positive moves right, negative moves left.
        if (HapticHelper.isRightPosition(this.activity.getApplicationContext())) {
            translateXDistance[1] = (float) width;
        } else {
            translateXDistance[1] = (float) (-width);
        }
        translateX = ObjectAnimator.ofFloat(contentFragment, "TranslationX", translateXDistance);
        animators.add(translateX.setDuration(200));
        animators.add(ObjectAnimator.ofFloat(contentFragment, "alpha", 1.0f, 0.0f).setDuration(200));
        // Animates the window's dimAmount property from 0.8 to 0, so the backdrop clears along
        // with the fade.
        animators.add(ObjectAnimator.ofFloat(this.activity.getWindow(), "dimAmount", 0.8f, 0.0f).setDuration(200));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setInterpolator(
                AnimationUtils.loadInterpolator(this.activity.getApplicationContext(),
                        android.R.interpolator.fast_out_slow_in));
        // Built with this runnable so the listener can reach the activity.
        animatorSet.addListener(new ExitAnimatorListener(this));

        animatorSet.start();
    }
}
