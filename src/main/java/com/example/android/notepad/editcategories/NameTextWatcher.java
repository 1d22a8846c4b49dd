/*
 * Tracks edits to one row's name field and records them on that row's TagData, where SaveTagsTask
 * later reads them.
 */
package com.example.android.notepad.editcategories;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.android.notepad.data.TagData;

final class NameTextWatcher implements TextWatcher {
    final CategoriesAdapter adapter;
    String originalName;
    TagData tagData;

    public NameTextWatcher(CategoriesAdapter categoriesAdapter, TagData tagData, String str) {
        this.adapter = categoriesAdapter;
        this.tagData = tagData;
        this.originalName = str;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Acts only while the adapter's hasFocus flag is set. The tag is marked checked only when
        // the text is non-empty and differs from the name shown at bind time. Its name becomes the
        // text, or the original name when the field is emptied. With original "Work", typing
        // "Home" checks it with name Home; clearing the field unchecks it and restores Work.
        String editable2 = editable.toString();
        if (this.adapter.hasFocus) {
            boolean z;
            TagData tagData = this.tagData;
            if (editable2.equals(this.originalName)) {
                z = false;
            } else if (editable2.equals("")) {
                z = false;
            } else {
                z = true;
            }
            tagData.setChecked(z);
            this.tagData.setName(editable2.equals("") ? this.originalName : editable2);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
