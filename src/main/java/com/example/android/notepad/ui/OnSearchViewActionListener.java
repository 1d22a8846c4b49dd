package com.example.android.notepad.ui;

/**
 * Define the SearchViewAction Listener
 *
 */
public interface OnSearchViewActionListener {
}
