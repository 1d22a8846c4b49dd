/*
 * Sends any click to the image share activity's onBackPressed.
 */
package com.example.android.notepad;

import android.view.View;

final class ShareBackClickListener implements View.OnClickListener {
    final ImageShareActivity activity;

    ShareBackClickListener(ImageShareActivity imageShareActivity) {
        activity = imageShareActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
