/*
 * Per-row click handler that toggles the row's radio button and reports the bound tag and its
 * position to the adapter's listener.
 */
package com.example.android.notepad;

import android.view.View;

import com.example.android.notepad.data.TagData;

/**
 * 抽屉标签项点击监听类
 *
 */
final class TagListItemClickListener implements View.OnClickListener {
    final TagListAdapter adapter;
    final TagViewHolder holder;
    final int position;
    final Object data;

    TagListItemClickListener(TagListAdapter tagListAdapter,
                                   TagViewHolder tagViewHolder,
                                   Object object, int i) {
        adapter = tagListAdapter;
        holder = tagViewHolder;
        data = object;
        position = i;
    }

    @Override
    public final void onClick(View v) {
        // With no listener set, the click does nothing, not even toggling the button.
        if (adapter.listener != null) {
            boolean checked = holder.radioButton.isChecked();
            holder.radioButton.setChecked(!checked);
            // The stored object is cast to TagData; the adapter attaches this listener only when
            // the item is a TagData.
            TagData data = (TagData) this.data;
            adapter.listener.onClick(data, position);
        }
    }
}
