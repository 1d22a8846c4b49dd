/*
 * Copies the name field's focus state into the adapter, where NameTextWatcher uses it to decide
 * whether typed text updates the tag.
 */
package com.example.android.notepad.edittags;

import android.view.View;

final class FocusChangeListener implements View.OnFocusChangeListener {
    final TagsEditAdapter adapter;

    FocusChangeListener(TagsEditAdapter tagsEditAdapter) {
        this.adapter = tagsEditAdapter;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        this.adapter.nameFocused = hasFocus;
    }
}
