/*
 * Caches one list row's child views and its current name watcher, so getView can reuse the row and
 * detach the old watcher.
 */
package com.example.android.notepad.edittags;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

final class TagViewHolder {
    ImageView colorView;
    EditText nameEditText;
    TextView nameTextView;
    ImageView deleteButton;
    TagsEditLayout normalModeLayout;
    View mDivider;
    public NameTextWatcher nameWatcher;
}
