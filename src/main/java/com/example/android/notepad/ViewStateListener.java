/*
 * Single-method callback, onResult, which takes no arguments and returns nothing.
 */
package com.example.android.notepad;

interface ViewStateListener {
    void onResult();
}
