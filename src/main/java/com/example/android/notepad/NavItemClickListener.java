/*
 * Turns a click in the drawer's navigation list into a delayed selection: the drawer closes, and
 * the navigation listener is notified 200 ms later.
 */
package com.example.android.notepad;

import android.view.View;
import android.widget.AdapterView;

/**
 * OnItemClickListener for the navigation list.
 */
final class NavItemClickListener implements AdapterView.OnItemClickListener {
    final NavigationDrawerFragment fragment;

    NavItemClickListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (fragment.navigationListener != null) {
            if (!fragment.isToDoList) {
                // Adapter items are offset by one from the clicked position, so position 0 reads
                // item 1. A negative type does nothing and keeps the drawer open.
                int type = ((Integer) fragment.drawerItemAdapter.getItem(position + 1)).intValue();
                if (type >= 0) {
                    fragment.closeDrawer();
                    fragment.mHandler.postDelayed(new DelayedSelectPositionRunnable(this, type),
                            200L);
                }
            } else {
                // In to-do mode, any action that is not negative selects the same fixed position.
                int action = ((Integer) fragment.allListAdapter.getItem(position + 1)).intValue();
                if (action >= 0) {
                    fragment.closeDrawer();
                    fragment.mHandler.postDelayed(new DelayedSelectDefaultRunnable(this),
                            200L);
                }
            }
        }
    }
}
