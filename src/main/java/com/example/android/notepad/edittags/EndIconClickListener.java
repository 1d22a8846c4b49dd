/*
 * Starts a new SaveTagsTask for the owning TagsEditActivity each time the toolbar end icon is
 * clicked.
 */
package com.example.android.notepad.edittags;

import android.view.View;

/**
 * 结束图标点击监听器，点击时启动 {@link SaveTagsTask}。
 */
final class EndIconClickListener implements View.OnClickListener {
    final TagsEditActivity activity;

    EndIconClickListener(TagsEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        new SaveTagsTask(activity, (byte) 0).execute();
    }
}
