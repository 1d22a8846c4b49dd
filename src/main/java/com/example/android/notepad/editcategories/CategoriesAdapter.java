/*
 * Backs the category list with the activity's tagList itself, so removals made here and reloads by
 * the load and query tasks act on one list. Each row shows an editable name and a delete icon.
 * DeleteClickListener records a removed tag's id in deletedIds. NameTextWatcher marks renamed tags
 * as checked. FocusChangeListener keeps hasFocus current so only typed edits count.
 */
package com.example.android.notepad.editcategories;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.android.notepad.R;
import com.example.android.notepad.data.TagData;

import java.util.ArrayList;
import java.util.List;

public final class CategoriesAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * One flag shared by all rows, set by FocusChangeListener. NameTextWatcher ignores text
     * changes while it is false, such as the setText in getView.
     */
    boolean hasFocus = false;
    /**
     * Ids of tags removed from the list, kept without duplicates. SaveTagsTask deletes them from
     * the database.
     */
    List<Long> deletedIds = new ArrayList();
    private DeleteClickListener deleteClickListener;
    List<TagData> tagList;

    public CategoriesAdapter(Activity activity, List<TagData> list) {
        this.activity = activity;
        this.tagList = list;
        this.deleteClickListener = new DeleteClickListener(this);
    }

    @Override
    public final int getCount() {
        return this.tagList == null ? 0 : this.tagList.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.tagList == null ? null : this.tagList.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(this.activity).inflate(R.layout.category_item, null);
            viewHolder = new ViewHolder();
            viewHolder.deleteImage = (ImageView) view.findViewById(R.id.delete_image);
            viewHolder.nameEdit = (EditText) view.findViewById(R.id.edit_category);
            viewHolder.mDivider = view.findViewById(R.id.edit_category_divider);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        TagData tagData = this.tagList.get(i);
        String displayName = tagData.getDisplayName(this.activity);
        // Hides the divider (8, GONE) only on the last row and shows it (0, VISIBLE) elsewhere.
        // With three tags, rows 0 and 1 show it.
        viewHolder.mDivider.setVisibility(i == getCount() - 1 ? 8 : 0);
        // Stores the position on the icon because recycled views move between rows;
        // DeleteClickListener reads it back.
        viewHolder.deleteImage.setTag(Integer.valueOf(i));
        viewHolder.deleteImage.setOnClickListener(this.deleteClickListener);
        // Detaches the watcher bound to the row's previous tag. Without this, typing in a recycled
        // view would also rename the earlier tag.
        if (viewHolder.textWatcher != null) {
            viewHolder.nameEdit.removeTextChangedListener(viewHolder.textWatcher);
        }
        NameTextWatcher nameTextWatcher = new NameTextWatcher(this, tagData, displayName);
        viewHolder.nameEdit.addTextChangedListener(nameTextWatcher);
        viewHolder.nameEdit.setOnFocusChangeListener(new FocusChangeListener(this));
        viewHolder.textWatcher = nameTextWatcher;
        // Runs after the new watcher is attached. That watcher acts only while hasFocus is true,
        // so filling the field here normally marks nothing.
        viewHolder.nameEdit.setText(displayName);
        return view;
    }

    public final List<Long> getDeletedIds() {
        return this.deletedIds;
    }
}
