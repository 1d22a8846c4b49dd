/*
 * Tells the navigation listener which item was chosen, passing the stored type through
 * mapIconToType first; it is posted after the drawer closes.
 */
package com.example.android.notepad;

final class DelayedSelectPositionRunnable implements Runnable {
    final int position;
    final NavItemClickListener outer;

    DelayedSelectPositionRunnable(NavItemClickListener outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public final void run() {
        outer.fragment.navigationListener.onPositionSelected(NavigationDrawerFragment.mapIconToType(position));
    }
}
