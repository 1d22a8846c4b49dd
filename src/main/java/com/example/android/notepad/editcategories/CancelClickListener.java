/*
 * Handles the toolbar's cancel navigation icon: it sets result code 5, the same code SaveTagsTask
 * sets, and leaves the category editor without writing anything.
 */
package com.example.android.notepad.editcategories;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final CategoriesEditActivity activity;

    CancelClickListener(CategoriesEditActivity categoriesEditActivity) {
        this.activity = categoriesEditActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.setResult(5);
        this.activity.onBackPressed();
    }
}
