/*
 * Tells the fragment's navigation listener that position 10 was selected; the value is fixed and
 * ignores which item was clicked.
 */
package com.example.android.notepad;

final class DelayedSelectDefaultRunnable implements Runnable {
    final NavItemClickListener outer;

    DelayedSelectDefaultRunnable(NavItemClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        outer.fragment.navigationListener.onPositionSelected(10);
    }
}
