/*
 * Forwards a list row click to the activity. Before that, the adapter re-enables automatic
 * keyboard display if the keyboard is not currently showing.
 */
package com.example.android.notepad.edittags;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final TagsEditActivity activity;

    ItemClickListener(TagsEditActivity tagsEditActivity) {
        this.activity = tagsEditActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.activity.adapter != null) {
            this.activity.adapter.resetKeyboardShown();
        }
        TagsEditActivity.handleOnItemClick(this.activity, position);
    }
}
