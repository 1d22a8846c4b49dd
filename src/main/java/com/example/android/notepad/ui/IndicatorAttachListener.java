/*
 * Ties the indicator's auto scroll to window attachment. The ready flag follows whether the view
 * is attached. When auto scroll is on, scrolling starts on attach and stops on detach, so no
 * reposting continues for a detached view.
 */
package com.example.android.notepad.ui;

import android.view.View;

final class IndicatorAttachListener implements View.OnAttachStateChangeListener {

    final HwDotsPageIndicator indicator;

    IndicatorAttachListener(HwDotsPageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        indicator.ready = true;
        if (indicator.autoScroll) {
            indicator.startAutoScroll();
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        indicator.ready = false;
        if (indicator.autoScroll) {
            indicator.stopAutoScroll();
        }
    }
}
