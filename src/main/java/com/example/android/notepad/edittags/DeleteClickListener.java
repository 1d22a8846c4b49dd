/*
 * Removes one tag row from the editing list when its delete button is clicked. It also records the
 * tag's id so a save or delete task can remove the tag from storage later.
 */
package com.example.android.notepad.edittags;

import android.view.View;

import com.example.android.notepad.data.TagData;

final class DeleteClickListener implements View.OnClickListener {
    final TagsEditAdapter adapter;
    TagData tagData;

    public DeleteClickListener(TagsEditAdapter tagsEditAdapter, TagData tagData) {
        this.adapter = tagsEditAdapter;
        this.tagData = tagData;
    }

    @Override
    public final void onClick(View view) {
        // The contains check keeps each id in the deleted list at most once.
        if (!this.adapter.deletedIds.contains(Long.valueOf(this.tagData.getId()))) {
            this.adapter.deletedIds.add(Long.valueOf(this.tagData.getId()));
        }
        this.adapter.tags.remove(this.tagData);
        this.adapter.notifyDataSetChanged();
    }
}
