/*
 * Attaches tagAdapter to the tag list, gives it tagViewList, and then invalidates it so the list
 * rebuilds its rows from the new data.
 */
package com.example.android.notepad;

final class SetTagAdapterRunnable implements Runnable {
    final NavigationDrawerFragment fragment;

    SetTagAdapterRunnable(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.tagListView.setAdapter(fragment.tagAdapter);
        fragment.tagAdapter.setData(fragment.tagViewList);
        fragment.tagAdapter.notifyDataSetInvalidated();
    }
}
