/*
 * Single-method callback, onRefresh, taking no arguments and returning nothing.
 */
package com.example.android.notepad.note;

public interface RefreshListener {
    void onRefresh();
}
