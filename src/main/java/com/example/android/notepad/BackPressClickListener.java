/*
 * Forwards every click on the view it is attached to into the fragment's activity as a back press.
 */
package com.example.android.notepad;

import android.view.View;

final class BackPressClickListener implements View.OnClickListener {
    final NotePadFragment fragment;

    BackPressClickListener(NotePadFragment notePadFragment) {
        fragment = notePadFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.mActivity.onBackPressed();
    }
}
