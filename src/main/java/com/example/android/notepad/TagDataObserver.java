/*
 * Starts a separate UpdateCategoriesTask for the fragment on each change notification. Nothing is
 * coalesced, so a burst of notifications starts one task per notification.
 */
package com.example.android.notepad;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

/**
 * Content observer that reloads data via UpdateCategoriesTask on change.
 */
final class TagDataObserver extends ContentObserver {
    final NavigationDrawerFragment fragment;

    public TagDataObserver(NavigationDrawerFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        new UpdateCategoriesTask(fragment, (byte) 0).execute(new Void[0]);
    }
}
