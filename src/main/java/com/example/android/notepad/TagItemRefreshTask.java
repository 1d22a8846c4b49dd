package com.example.android.notepad;

final class TagItemRefreshTask implements Runnable {
    final NotePadFragment$MyTagItemClickListener listener;

    TagItemRefreshTask(NotePadFragment$MyTagItemClickListener myTagItemClickListener) {
        listener = myTagItemClickListener;
    }

    @Override
    public final void run() {
        // Long-click and batch state are reset before setupToolbar, so the toolbar is built after
        // batch mode ends; note-only steps are skipped in to-do mode.
        listener.mFragment.resetLongClickState();
        if (!listener.mFragment.mParam.isTodoMode) {
            listener.mFragment.deselectAllNotes();
        }
        listener.mFragment.exitBatchMode();
        listener.mFragment.setupToolbar();
        if (!listener.mFragment.mParam.isTodoMode) {
            listener.mFragment.refreshListView();
        }
    }
}
