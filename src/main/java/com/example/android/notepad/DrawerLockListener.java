/*
 * Callbacks for drawer actions: one per request kind, plus item selection by index.
 */
package com.example.android.notepad;

interface DrawerLockListener {
    void onCancelRequested();

    void onDeleteRequested();

    void onItemSelected(int i);

    void onSaveRequested();

    void onShareRequested();

    void onTagRequested();
}
