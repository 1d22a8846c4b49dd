// Stand-in for the phone maker's com.huawei.android.app.HwFragmentContainer (outside code not
// served by any registry): the two-pane container of a list/detail screen, over the two pane views
// of its host's layout. It counts two columns while both panes are shown side by side and one
// otherwise, keeps which pane is selected (0 the left, 1 the right), and supplies the slide
// animation for a pane's view in single-column mode.
package com.huawei.android.app;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.FragmentTransaction;
import android.content.Context;
import android.view.View;

public class HwFragmentContainer {
    private static final long ANIM_DURATION = 300L;

    private final Context context;
    private int selectedContainer = 0;
    private final View leftLayout;
    private final View rightLayout;

    public HwFragmentContainer(Context context, View leftLayout, View rightLayout) {
        this.context = context;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
    }

    /** The left (list) pane. */
    public View getLeftLayout() {
        return leftLayout;
    }

    /** The right (detail) pane. */
    public View getRightLayout() {
        return rightLayout;
    }

    /** 2 when both panes are shown side by side, else 1. */
    public int getColumnsNumber() {
        return leftLayout.getVisibility() == View.VISIBLE
                && rightLayout.getVisibility() == View.VISIBLE ? 2 : 1;
    }

    public void setSelectedContainer(int index) {
        selectedContainer = index;
    }

    public int getSelectedContainer() {
        return selectedContainer;
    }

    /**
     * The animation of view for a fragment transition: an entering pane slides in from the end, a
     * leaving one slides out to the end; null for a transition with no animation.
     */
    public Animator getAnimator(View view, int transit, boolean enter) {
        if (view == null || transit == FragmentTransaction.TRANSIT_NONE) {
            return null;
        }
        float width = view.getWidth() > 0 ? view.getWidth()
                : context.getResources().getDisplayMetrics().widthPixels;
        ObjectAnimator animator = enter
                ? ObjectAnimator.ofFloat(view, View.TRANSLATION_X, width, 0f)
                : ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, width);
        animator.setDuration(ANIM_DURATION);
        return animator;
    }
}
