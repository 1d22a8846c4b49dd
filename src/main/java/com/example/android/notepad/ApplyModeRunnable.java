/*
 * Hands the fragment and its current isToDoList flag to showTagsOrToDos; the flag is read when
 * this runs, not when it is built.
 */
package com.example.android.notepad;

final class ApplyModeRunnable implements Runnable {
    final NavigationDrawerFragment fragment;

    ApplyModeRunnable(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        NavigationDrawerFragment.showTagsOrToDos(fragment, fragment.isToDoList);
    }
}
