/*
 * Redraws the whole list through the adapter's notifyDatasetChanged; setSelectedId posts it to the
 * UI thread.
 */
package com.example.android.notepad;

final class RefreshRunnable implements Runnable {
    final TodoListAdapter mAdapter;

    RefreshRunnable(TodoListAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public final void run() {
        mAdapter.notifyDatasetChanged();
    }
}
