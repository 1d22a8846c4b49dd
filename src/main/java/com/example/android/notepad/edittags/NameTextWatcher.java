/*
 * Tracks typing in one row's name field. Any change marks the adapter's name as edited, and after
 * each change the full text is copied into the adapter's editedName.
 */
package com.example.android.notepad.edittags;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.android.notepad.data.TagData;

final class NameTextWatcher implements TextWatcher {
    final TagsEditAdapter adapter;
    TagData tagData;
    String originalName;

    public NameTextWatcher(TagsEditAdapter tagsEditAdapter, TagData tagData, String originalName) {
        this.adapter = tagsEditAdapter;
        this.tagData = tagData;
        this.originalName = originalName;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        this.adapter.editedName = s.toString();
        // The tag is updated only while the field has focus, so text set while it lacks focus
        // leaves the tag alone. An empty or unchanged name clears the checked (rename) flag, and
        // an empty name falls back to the original name.
        if (this.adapter.nameFocused) {
            this.tagData.setChecked((this.adapter.editedName.equals(this.originalName) || this.adapter.editedName.equals("")) ? false : true);
            this.tagData.setName(this.adapter.editedName.equals("") ? this.originalName : this.adapter.editedName);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.adapter.nameEdited = true;
    }
}
