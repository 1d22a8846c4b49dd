/*
 * Advances the indicator's view pager by one page each time it runs, and reposts itself every 5000
 * ms while auto scroll stays on. With no pager or adapter, or fewer than two pages, it only logs
 * and does not repost, so the cycle ends there.
 */
package com.example.android.notepad.ui;

import android.util.Log;

final class AutoScrollRunnable implements Runnable {

    final HwDotsPageIndicator indicator;

    AutoScrollRunnable(HwDotsPageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public final void run() {
        if (indicator.mViewPager == null || indicator.mViewPager.getAdapter() == null) {
            Log.w("HwDotsPageIndicator", "Runnable, mViewPager=" + indicator.mViewPager);
        } else if (2 > indicator.mViewPager.getAdapter().getCount()) {
            Log.w("HwDotsPageIndicator", "the page count is less than two");
        } else {
            int nextPosition = indicator.mViewPager.getCurrentItem();
            // On the last page it jumps back to page 0 without animation. For example, with 3
            // pages item 2 goes to 0, while item 1 slides to 2.
            if (nextPosition == indicator.mViewPager.getAdapter().getCount() - 1) {
                indicator.mViewPager.setCurrentItem(0, false);
            } else {
                indicator.mViewPager.setCurrentItem(nextPosition + 1, true);
            }
            if (indicator.autoScroll) {
                indicator.autoScrollHandler.postDelayed(indicator.autoScrollRunnable, 5000L);
            }
        }
    }
}
