/*
 * When a drawer dialog is dismissed, reloads the drawer fragment's tag list and then its note
 * counts.
 */
package com.example.android.notepad;

import android.content.DialogInterface;

final class DrawerDismissListener implements DialogInterface.OnDismissListener {
    final NavigationDrawerFragment fragment;

    DrawerDismissListener(NavigationDrawerFragment navigationDrawerFragment) {
        fragment = navigationDrawerFragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        NavigationDrawerFragment.refreshTagList(fragment);
        NavigationDrawerFragment.refreshNoteCounts(fragment);
    }
}
