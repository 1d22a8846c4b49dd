/*
 * Caches one row's views and the watcher attached to its name field, so getView can detach that
 * watcher when the row is recycled.
 */
package com.example.android.notepad.editcategories;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

final class ViewHolder {
    public ImageView deleteImage;
    public View mDivider;
    public EditText nameEdit;
    public NameTextWatcher textWatcher;
}
