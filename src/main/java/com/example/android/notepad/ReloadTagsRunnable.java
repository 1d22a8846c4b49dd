/*
 * Calls the fragment's static reloadTags for this fragment, so the reload can be passed wherever a
 * Runnable is taken.
 */
package com.example.android.notepad;

final class ReloadTagsRunnable implements Runnable {
    final NavigationDrawerFragment fragment;

    ReloadTagsRunnable(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        NavigationDrawerFragment.reloadTags(fragment);
    }
}
