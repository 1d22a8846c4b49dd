/*
 * Routes a click on the back control to the activity's own back handling, so it behaves like the
 * system Back key.
 */
package com.example.android.notepad.edittags;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final TagsEditActivity activity;

    BackClickListener(TagsEditActivity tagsEditActivity) {
        this.activity = tagsEditActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
