/*
 * Starts a new LoadTaskCountsTask on each change notification so the to-do tag counts are
 * recomputed. Every notification starts its own task, with no coalescing.
 */
package com.example.android.notepad;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

/**
 * Content observer that reloads task counts via LoadTaskCountsTask on change.
 */
final class TaskDataObserver extends ContentObserver {
    final NavigationDrawerFragment fragment;

    public TaskDataObserver(NavigationDrawerFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        new LoadTaskCountsTask(fragment, (byte) 0).execute(new Void[0]);
    }
}
