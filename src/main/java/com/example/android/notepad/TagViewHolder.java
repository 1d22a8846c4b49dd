/*
 * Holds the name, color, count, radio and divider views of one tag row for TagListAdapter.
 */
package com.example.android.notepad;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * 抽屉标签列表项ViewHolder
 *
 */
final class TagViewHolder {
    TextView nameView;
    View colorView;
    TextView countView;
    RadioButton radioButton;
    View dividerView;
}
