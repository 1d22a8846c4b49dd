/*
 * Scrolls the scroll view held by the listener's owner to the stored vertical offset, with the
 * horizontal offset at zero.
 */
package com.example.android.notepad;

final class ScrollToRunnable implements Runnable {
    final int scrollY;
    final NewTagClickListener outer;

    ScrollToRunnable(NewTagClickListener outer, int scrollY) {
        this.outer = outer;
        this.scrollY = scrollY;
    }

    @Override
    public final void run() {
        outer.owner.mScrollView.scrollTo(0, scrollY);
    }
}
