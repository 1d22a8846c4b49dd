/*
 * Makes the share and delete menu items visible again, and in portrait orientation also shows the
 * footer view.
 */
package com.example.android.notepad;

import android.content.res.Configuration;
import android.view.View;

/**
 * Show buttons runnable
 *
 */
final class ShowViewsRunnable implements Runnable {

    /**
     * The parent class object
     */
    final ToDoEditorFragment fragment;

    ShowViewsRunnable(ToDoEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.shareMenuItem != null) {
            fragment.shareMenuItem.setVisible(true);
        }

        // The footer is shown only when the delete item exists, and only in portrait; in landscape
        // its visibility is left unchanged.
        if (fragment.deleteMenuItem != null) {
            fragment.deleteMenuItem.setVisible(true);

            if (fragment.mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                fragment.footerView.setVisibility(View.VISIBLE);
            }
        }
    }
}
