/*
 * Removes a row's tag from the adapter's list when its delete icon is tapped, and records the
 * tag's id for SaveTagsTask to delete from the database.
 */
package com.example.android.notepad.editcategories;

import android.view.View;


final class DeleteClickListener implements View.OnClickListener {
    final CategoriesAdapter adapter;

    public DeleteClickListener(CategoriesAdapter categoriesAdapter) {
        this.adapter = categoriesAdapter;
    }

    @Override
    public final void onClick(View view) {
        // The position was stored on the icon by getView. The notifyDataSetChanged below rebinds
        // the rows, so later taps carry updated positions.
        int intValue = ((Integer) view.getTag()).intValue();
        long id = this.adapter.tagList.get(intValue).getId();
        if (!this.adapter.deletedIds.contains(Long.valueOf(id))) {
            this.adapter.deletedIds.add(Long.valueOf(id));
        }
        this.adapter.tagList.remove(intValue);
        this.adapter.notifyDataSetChanged();
    }
}
