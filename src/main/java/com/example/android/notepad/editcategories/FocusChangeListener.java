/*
 * Copies the focus state of a row's name field into the adapter's single hasFocus flag, which
 * NameTextWatcher checks before recording an edit.
 */
package com.example.android.notepad.editcategories;

import android.view.View;

final class FocusChangeListener implements View.OnFocusChangeListener {
    final CategoriesAdapter adapter;

    FocusChangeListener(CategoriesAdapter categoriesAdapter) {
        this.adapter = categoriesAdapter;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        this.adapter.hasFocus = z;
    }
}
