/*
 * Runnable that recomputes the drawer's note counts, then tells the refresh callback, if one is
 * set, that the refresh has finished.
 */
package com.example.android.notepad;

final class DrawerRefreshTask implements Runnable {
    final NavigationDrawerFragment fragment;

    DrawerRefreshTask(NavigationDrawerFragment navigationDrawerFragment) {
        fragment = navigationDrawerFragment;
    }

    @Override
    public final void run() {
        fragment.updateNoteCounts();
        if (fragment.refreshCallback != null) {
            fragment.refreshCallback.onRefreshFinished();
        }
    }
}
