/*
 * Forwards app bar clicks from the fragment to its activity, but only when that activity is a
 * NotePadActivity; otherwise the click is dropped.
 */
package com.example.android.notepad;

import android.view.View;

final class AppBarClickListener implements View.OnClickListener {
    final NotePadFragment fragment;

    AppBarClickListener(NotePadFragment notePadFragment) {
        this.fragment = notePadFragment;
    }

    public final void onClick(View view) {
        if (fragment.mActivity instanceof NotePadActivity) {
            ((NotePadActivity) fragment.mActivity).appBarOnclick(view);
        }
    }
}
