/*
 * Holds drawerCloseTask back until change notifications go quiet.
 */
package com.example.android.notepad;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Observer that debounces change notifications by reposting a task after 200 ms.
 */
final class TagListDebounceObserver extends ContentObserver {
    final NavigationDrawerFragment fragment;

    public TagListDebounceObserver(NavigationDrawerFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Removing before posting means each change restarts the 200 ms wait, so drawerCloseTask
        // runs once, 200 ms after the last change in a burst.
        fragment.mHandler.removeCallbacks(fragment.drawerCloseTask);
        fragment.mHandler.postDelayed(fragment.drawerCloseTask, 200L);
    }
}
